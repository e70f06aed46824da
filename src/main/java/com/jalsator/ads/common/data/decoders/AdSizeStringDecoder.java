/*
 * Adapts AdUtil.createSizesFromString to the object decoder interface by casting its input to
 * String.
 */
package com.jalsator.ads.common.data.decoders;

import com.jalsator.ads.common.utils.AdUtil;
import com.jalsator.net.IObjectDecoder;

public class AdSizeStringDecoder implements IObjectDecoder
{

	@Override
	public Object decode(Object p_input) throws Throwable
	{
		return AdUtil.createSizesFromString((String)p_input);
	}

}

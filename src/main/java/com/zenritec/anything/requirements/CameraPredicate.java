/*
 * Answers whether the device has a camera and ignores the content it is given. The feature is
 * checked once in the constructor, and every test returns that stored result.
 */
package com.zenritec.anything.requirements;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenritec.anything.data.Content;
import com.jalsator.utils.function.Predicate;

public class CameraPredicate implements Predicate<Content> {

	 protected boolean m_hasCamera;
	
	 public CameraPredicate(Context p_context){		 
		m_hasCamera = p_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);		 
	}
	 
	@Override
	public boolean test(Content p_value) {
		return m_hasCamera;
	}

}

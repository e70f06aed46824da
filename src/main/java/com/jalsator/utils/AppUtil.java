/*
 * Static helpers that read facts about the running app from a Context: its own PackageInfo and a
 * screen category taken from a string resource.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenritec.anything.R;
import com.jalsator.app.ScreenType;

public class AppUtil
{
	private AppUtil() {}

	public static PackageInfo getPackageInfo ( Context context )
	{
		PackageInfo packageInfo = null;
		// Any lookup failure is swallowed, so callers must handle a null return.
		try { packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0); } catch (Exception ex) { /* NO OP */ }
		return packageInfo;
	}


  public static ScreenType getScreenType ( Context ctx )
  {
    // The match ignores case, and any value other than the two tablet names yields PHONE.
    String type = ctx.getResources().getString( R.string.screen_type );
    return 
      type.equalsIgnoreCase( "large_tablet" ) ? ScreenType.TABLET_LARGE  :
      type.equalsIgnoreCase( "small_tablet" ) ? ScreenType.TABLET_SMALL  :
      ScreenType.PHONE;
  }
}

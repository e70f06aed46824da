package com.jalsator.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RatingUtil
{
	public static void rate(Context context)
	{
      // The market scheme opens the store app. If no app handles it, the web page for the same
      // package id is opened instead.
      Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
      Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	  try
	  {
        context.startActivity(goToMarket);
      } catch (ActivityNotFoundException e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
      }
	}
}

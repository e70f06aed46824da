/*
 * Builds an ACTION_VIEW intent from a URL string and can start it immediately from a given
 * context.
 */
package com.jalsator.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class URLIntent extends Intent {
  public URLIntent(String p_URL) {
    super(Intent.ACTION_VIEW, Uri.parse(p_URL));
  }

  public static void createAndStart(Context p_context, String p_URL) {
    p_context.startActivity(new URLIntent(p_URL));
  }
}

/*
 * Event carrying one Bitmap, set by the constructor and public to readers.
 */
package com.zenritec.anything.events;

import android.graphics.Bitmap;

public class ContentCompleteEvent
{
    public Bitmap bitmap;
    public ContentCompleteEvent(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}

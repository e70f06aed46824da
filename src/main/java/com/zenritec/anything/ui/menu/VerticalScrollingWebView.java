/*
 * A web view that handles vertical drags itself but returns false for a drag once it moves
 * sideways. Each gesture is classified once, by the first axis to move more than 5 pixels from the
 * touch-down point. The two flags hold that choice until the finger lifts.
 */
package com.zenritec.anything.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class VerticalScrollingWebView extends WebView {

    protected float startX;
    protected float startY;

    protected boolean scrollingHorizontal = false;
    protected boolean scrollingVertical = false;

    public VerticalScrollingWebView(Context context) {
        super(context);
    }

    public VerticalScrollingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        boolean returnValue = false;

        switch (evt.getAction())
        {
            // A new touch resets the classification and records the start point.
            case MotionEvent.ACTION_DOWN:
                startX = evt.getX();
                startY = evt.getY();
                scrollingHorizontal = false;
                scrollingVertical = false;
                returnValue =  super.onTouchEvent(evt);
                break;

            // once a drag passes the threshold horizontally, the web view stops handling it
            case MotionEvent.ACTION_MOVE:
                if(scrollingHorizontal)
                    returnValue = false;
                else if(scrollingVertical)
                    returnValue = super.onTouchEvent(evt);
                else if (Math.abs(evt.getX() - startX) > 5)
                {
                    scrollingHorizontal = true;
                    returnValue = false;
                } else if (Math.abs(evt.getY() - startY) > 5)
                {
                    scrollingVertical = true;
                    returnValue = super.onTouchEvent(evt);
                }
                break;

            // The release of a horizontal drag is not passed to the web view; the flags are
            // cleared so the next gesture starts unclassified.
            case MotionEvent.ACTION_UP:
                if(scrollingHorizontal)
                    returnValue = false;
                else
                    returnValue = super.onTouchEvent(evt);

                scrollingHorizontal = false;
                scrollingVertical = false;
                break;

            // getAction is compared unmasked, so cancel and pointer actions go straight to the web
            // view.
            default:
                returnValue = super.onTouchEvent(evt);

        }

        return returnValue;
    }
}

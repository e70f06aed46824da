/*
 * Replaces LinkMovementMethod's touch handling. When a touch is released over a URLSpan, its URL
 * goes to a caller-supplied handler instead of being opened.
 */
package com.jalsator.text.method;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    
	protected URLHandler m_handler;
	
	public CustomLinkMovementMethod(URLHandler p_handler) {
		m_handler = p_handler;
	}
	
	protected String getLink(TextView p_view, Spannable p_buffer, MotionEvent p_event) {
        
		int x = (int) p_event.getX();
        int y = (int) p_event.getY();
 
        // Event coordinates are relative to the view. Removing padding and adding scroll puts them
        // in layout coordinates, so long or scrolled text maps to the right character.
        x -= p_view.getTotalPaddingLeft();
        y -= p_view.getTotalPaddingTop();
 
        x += p_view.getScrollX();
        y += p_view.getScrollY();
 
        Layout layout = p_view.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
 
        // A zero-width range returns spans that cover the offset. When several overlap, the first
        // one returned wins.
        URLSpan[] link = p_buffer.getSpans(off, off, URLSpan.class);
        return link.length != 0 ? link[0].getURL() : null;
    }
 
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        
    	int action = event.getAction();
        
    	if(action == MotionEvent.ACTION_UP)
    	{
            String link = getLink(widget, buffer, event);
            if(link != null) { m_handler.onURLClicked(link); }
        }
        
        // Every event is consumed, including ACTION_DOWN and ACTION_MOVE. As a result, none of the
        // superclass's selection or click behaviour runs.
        return true;
    }
    
    public interface URLHandler { void onURLClicked(String p_URL); }
}

/*
 * Shows the legal text in a single web view that fills this menu page. When the injected model
 * reports offline it loads the model's cached HTML string, otherwise it loads the model's legal
 * URL. init reads m_model, so injection must be complete before init runs.
 */
package com.zenritec.anything.ui.menu.legal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.menu.UIMenuPage;
import com.zenritec.anything.ui.menu.VerticalScrollingWebView;
import com.google.inject.Inject;

public class UILegal extends UIMenuPage
{
	@Inject
	protected Model m_model;
	
	public UILegal(Context context)
	{
		super(context);
	}

	public UILegal(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public UILegal(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void init()
	{
		super.init();
        final VerticalScrollingWebView webView = new VerticalScrollingWebView(getContext());
		// Returning true consumes every long press, so the web view's default long-press handling,
		// such as text selection, never starts.
		webView.setOnLongClickListener(new View.OnLongClickListener()
		{
            public boolean onLongClick(View v)
            {
                return true;
            }
		});

       	webView.setLongClickable(false);  
		
		addView(webView);
	
		// Cached HTML is loaded as UTF-8 data with no base URL, so relative links in it do not
		// resolve against the server.
		if (m_model.getIsOffline())
			webView.loadData(m_model.getCachedLegalPage(), "text/html; charset=UTF-8", null); 
		else
            webView.loadUrl(m_model.getLegalPath());
	}
}

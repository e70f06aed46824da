package com.zenritec.anything.ui.menu.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.menu.UIMenuPage;
import com.zenritec.anything.ui.menu.VerticalScrollingWebView;
import com.google.inject.Inject;

public class UIHelp extends UIMenuPage 
{

	/**
	 * Read in init to pick cached or live FAQ content, so it must be injected before init runs.
	 */
	@Inject
	protected Model m_model;
	
	public UIHelp(Context p_context)
	{
		super(p_context);
	}  
	
	public UIHelp(Context p_context,AttributeSet p_attrs)
	{
		super(p_context,p_attrs,0);
	}  
	
	public UIHelp(Context p_context,AttributeSet p_attrs,int p_defStyle)
	{
		super(p_context,p_attrs,p_defStyle);
	}    

	@Override
	protected void init() 
	{
		super.init();
		
		VerticalScrollingWebView webView = new VerticalScrollingWebView(getContext());
		// Returning true consumes every long press, so the web view never starts its own
		// long-press handling such as text selection.
		webView.setOnLongClickListener(new OnLongClickListener()
		{

		    @Override
		    public boolean onLongClick(View v) 
		    {
		        return true;
		    }
		});
		webView.setLongClickable(false);
		// Opens the page zoomed to 200 percent.
		webView.setInitialScale(200);
		addView(webView);
		
		// Offline, the cached FAQ markup is rendered from a string; otherwise the FAQ loads from
		// the model's path.
		if(m_model.getIsOffline())
			webView.loadData(m_model.getCachedFaqPage(), "text/html; charset=UTF-8", null);
		else
			webView.loadUrl(m_model.getFaqPath());
		

	}
}

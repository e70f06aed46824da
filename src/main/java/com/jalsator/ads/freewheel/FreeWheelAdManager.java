/*
 * Wraps the FreeWheel AdManager. configure must run first: it stores the config and points the
 * manager at its server and network, and createContext then builds ad contexts from that config.
 * Once configure has succeeded, later calls change nothing. isInitialized also reports false when
 * the config is missing or disabled.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;

public class FreeWheelAdManager
{
	
	private boolean m_initialized = false;
	private IAdManager m_adManager;
	private FreeWheelConfig m_adConfig;
			
	public IAdManager getManager()
	{
		return m_adManager;
	}//--	getManager
	
	public FreeWheelConfig getConfig()
	{
		return m_adConfig;
	}//--	getConfig
	
	public boolean isInitialized()
	{
		return m_initialized && m_adConfig != null && m_adConfig.enabled;
	}//--	isInitialized
	
	public boolean configure(Context p_appContext, FreeWheelConfig p_config)
	{
		boolean data = true;
		
		if (!m_initialized)
		{
			m_adConfig = p_config;
			
			m_adManager = AdManager.getInstance(p_appContext);
			
			// A null manager leaves the instance unconfigured, so configure returns false and can
			// be retried, though the config is already stored.
			if (m_adManager == null)
			{
				data = false;
			}else
			{
				m_adManager.setServer(m_adConfig.server);
				m_adManager.setNetwork(m_adConfig.networkID);
				
				m_initialized = true;
			}//--	IF
				
		}//--	IF
		
		
		return data;
		
	}//--	configure
	
	public IAdContext createContext(Activity p_activity, String p_siteSection)
	{
		IAdContext context = m_adManager.newContext();
		IConstants constants =  context.getConstants();
 
		String sectionID;
		
		// A null or unknown section name falls back to the "default" key; if that key is missing
		// too, sectionID is null.
		if (p_siteSection != null && m_adConfig.siteSectionIDs.containsKey(p_siteSection))
		{
			sectionID = m_adConfig.siteSectionIDs.get(p_siteSection);
		}else
		{
			sectionID = m_adConfig.siteSectionIDs.get("default");
		}
	 
		
		context.setActivity(p_activity);
		context.setProfile(m_adConfig.profile,null,null,null);
		context.setCapability(constants.CAPABILITY_SLOT_TEMPLATE(), constants.CAPABILITY_STATUS_ON());
		// The second argument is a random int from 0 up to Integer.MAX_VALUE - 1; for example,
		// Math.random() returning 0.5 gives 1073741823.
		context.setSiteSection(sectionID,(int)(Math.random() * Integer.MAX_VALUE), m_adConfig.networkID, 0, 0);
		return context;
	}//--	createContext
	
}//--	FreeWheelAdManager

package com.jalsator.analytics.omniture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * OmnitureTracker configuration data
 */
public class OmnitureConfig implements Parcelable
{

	/**
	 * boolean flag for enabling tracking
	 */
	public boolean enabled;

	/**
	 * Time between app pause/resume before new session
	 */
	public int lifecycleSessionTimeout;

	/**
	 * Indicates if tracking data is stored on the device while offline
	 */
	public boolean offlineTrackingEnabled;

	/**
	 * Key/value pairs that should get sent with each hit
	 */
	public HashMap<String, String> persistentContext;

	/**
	 * Omniture report suite id
	 */
	public String reportSuiteID;

	/**
	 * Omniture tracking server url
	 */
	public String trackingServer;

	/**
	 * Parcel CREATOR static 
	 */
	public static final Parcelable.Creator<OmnitureConfig> CREATOR = new Parcelable.Creator<OmnitureConfig>()
	{
		@Override
		public OmnitureConfig createFromParcel(Parcel p_in)
		{
			return new OmnitureConfig(p_in);
		}

		@Override
		public OmnitureConfig[] newArray(int p_size)
		{
			return new OmnitureConfig[p_size];
		}
	};

	/**
	 * Blank constructor
	 */
	public OmnitureConfig()
	{
		this(true, null, null, null);
	}

	/**
	 * Constructor
	 * @param p_enabled
	 * 		boolean flag for enabling tracking
	 * @param p_reportSuiteID
	 * 		Omniture report suite id
	 * @param p_trackingServer
	 * 		Omniture tracking server url
	 */
	public OmnitureConfig(boolean p_enabled, String p_reportSuiteID, String p_trackingServer)
	{
		this(p_enabled, p_reportSuiteID, p_trackingServer, new Hashtable<String, String>());
	}

	/**
	 * Constructor
	 * @param p_enabled
	 * 		boolean flag for enabling tracking
	 * @param p_reportSuiteID
	 * 		Omniture report suite id
	 * @param p_trackingServer
	 * 		Omniture tracking server url
	 * @param p_data
	 * 		Key/value pairs (currently not applied; persistentContext starts empty)
	 */
	public OmnitureConfig(boolean p_enabled, String p_reportSuiteID, String p_trackingServer, Hashtable<String, String> p_data)
	{
		enabled = p_enabled;
		lifecycleSessionTimeout = 1800;
		offlineTrackingEnabled = true;
		persistentContext = new HashMap<String, String>();
		reportSuiteID = p_reportSuiteID;
		trackingServer = p_trackingServer;
	}

	/** 
	 * Clone method output OmnitureConfig instance; persistentContext is shared, not copied
	 */
	@Override
	public Object clone()
	{
		OmnitureConfig data = new OmnitureConfig();
		data.enabled = enabled;
		data.lifecycleSessionTimeout = lifecycleSessionTimeout;
		data.offlineTrackingEnabled = offlineTrackingEnabled;
		data.persistentContext = persistentContext;
		data.reportSuiteID = reportSuiteID;
		data.trackingServer = trackingServer;

		return data;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeInt(enabled ? 1 : 0);
		p_out.writeInt(lifecycleSessionTimeout);
		p_out.writeInt(offlineTrackingEnabled ? 1 : 0);
		p_out.writeMap(persistentContext);
		p_out.writeString(reportSuiteID);
		p_out.writeString(trackingServer);
	}

	/**
	 * Constructor for CREATOR parcel input
	 * @param p_in
	 * 		incoming Parcel
	 */
	private OmnitureConfig(Parcel p_in)
	{
		enabled = p_in.readInt() == 1;
		lifecycleSessionTimeout = p_in.readInt();
		offlineTrackingEnabled = p_in.readInt() == 1;
		persistentContext = p_in.readHashMap(String.class.getClassLoader());
		reportSuiteID = p_in.readString();
		trackingServer = p_in.readString();
	}

}

/*
 * Holds the comScore settings and moves them through a Parcel. Booleans go out as ints, and
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.jalsator.analytics.comscore;

import android.os.Parcel;
import android.os.Parcelable;

public class ComscoreConfig implements Parcelable 	 
{			
	/**
	 * Defaults to true when the no-argument constructor is used.
	 */
	public boolean enabled = true;
	public String appName, customerC2, publisherSecret;
	
	//-----------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------------------------
		
	public ComscoreConfig()
	{
		
	}		
	
	public ComscoreConfig(boolean p_enabled, String p_appName, String p_customerC2, String p_publisherSecret)
	{
		this.enabled = p_enabled;
		this.appName = p_appName;
		this.customerC2 = p_customerC2;
		this.publisherSecret = p_publisherSecret;
	}
	
	//-----------------------------------------------------------------------------------------
	// PUBLIC FUNCTIONS
	//-----------------------------------------------------------------------------------------
	
	public Object clone()
	{
		// Copies each field; the strings are immutable, so the copy does not change when the
		// original's fields are reassigned.
		ComscoreConfig data = new ComscoreConfig();
		data.enabled = this.enabled;
		data.appName = this.appName;
		data.customerC2 = this.customerC2;
		data.publisherSecret = this.publisherSecret;
		return data;
	} 

	//-----------------------------------------------------------------------------------------
	// PARCELABLE IMPLEMENTATION
	//-----------------------------------------------------------------------------------------
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel p_out, int p_flags) 
	{
		// Written as 1 or 0 because the value goes into the parcel as an int.
		p_out.writeInt(this.enabled ? 1 : 0);
		p_out.writeString(this.appName);
		p_out.writeString(this.customerC2);
		p_out.writeString(this.publisherSecret);
	}
	
	private ComscoreConfig(Parcel p_in)
	{
		// Any value other than 1 reads as false; the strings follow in the order they were
		// written.
		this.enabled = p_in.readInt() == 1;
		this.appName = p_in.readString();
		this.customerC2 = p_in.readString();
		this.publisherSecret = p_in.readString();
	}
	
	public static final Parcelable.Creator<ComscoreConfig> CREATOR = new Parcelable.Creator<ComscoreConfig>() 
	{
		public ComscoreConfig createFromParcel(Parcel in) 
		{
		    return new ComscoreConfig(in);
		}
		
		public ComscoreConfig[] newArray(int size) 
		{
			return new ComscoreConfig[size];
		}
    };
}

/*
 * Holds the Kochava settings (app ID, two debug flags and an enabled flag) and moves them through
 * a Parcel. The boolean fields are stored as ints.
 */
package com.jalsator.analytics.kochava;

import android.os.Parcel;
import android.os.Parcelable;

public class KochavaConfig implements Parcelable
{
	public String appID;
	public boolean debugEnabled, debugErrorsEnabled;
	/**
	 * Defaults to true; the debug flags default to false.
	 */
	public boolean enabled = true;
	
	public KochavaConfig()
	{
	}
	
	@Override
	public Object clone()
	{
		KochavaConfig data = new KochavaConfig();
		data.appID = this.appID;
		data.debugEnabled = this.debugEnabled;
		data.debugErrorsEnabled = this.debugErrorsEnabled;
		data.enabled = this.enabled;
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
		p_out.writeString(this.appID);
		p_out.writeInt(this.debugEnabled ? 1 : 0);
		p_out.writeInt(this.debugErrorsEnabled ? 1 : 0);
		p_out.writeInt(this.enabled ? 1 : 0);
	}
	
	private KochavaConfig(Parcel p_in)
	{
		this.appID = p_in.readString();
		// Fields are read in the order writeToParcel wrote them, and only 1 counts as true.
		this.debugEnabled = p_in.readInt() == 1;
		this.debugErrorsEnabled = p_in.readInt() == 1;
		this.enabled = p_in.readInt() == 1;
	}
	
	public static final Parcelable.Creator<KochavaConfig> CREATOR = new Parcelable.Creator<KochavaConfig>() {
		public KochavaConfig createFromParcel(Parcel in) 
		{
		    return new KochavaConfig(in);
		}
		
		public KochavaConfig[] newArray(int size) 
		{
			return new KochavaConfig[size];
		}
    };
    
}

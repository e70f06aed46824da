/*
 * Holds Google ad settings, a Bundle of config-wide params plus the Placements, and lets them
 * travel in a Parcel. writeToParcel and the private Parcel constructor must handle the fields in
 * the same order.
 */
package com.jalsator.ads.google.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.ads.common.data.Placements;

public class GoogleAdConfig implements Parcelable 
{
	public Bundle params;
	public Placements placements;
	
	public GoogleAdConfig()
	{
		this.params = new Bundle();
		this.placements = new Placements();
	}
	
	/**
	 * Returns a new instance pointing at the same Bundle and Placements objects, so a change made
	 * through either instance shows in both.
	 */
	public GoogleAdConfig clone()
	{
		GoogleAdConfig data = new GoogleAdConfig();
		data.params = this.params;
		data.placements = this.placements;
		
		return data;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {
		p_out.writeBundle(this.params);
		p_out.writeParcelable(this.placements, p_flags);
	}
	
	private GoogleAdConfig(Parcel p_in)
	{
		this.params = p_in.readBundle();
		// Reads in the order writeToParcel wrote; the Placements class loader lets the nested
		// Parcelable be rebuilt.
		this.placements = p_in.readParcelable(Placements.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<GoogleAdConfig> CREATOR = new Parcelable.Creator<GoogleAdConfig>() 
	{
		public GoogleAdConfig createFromParcel(Parcel in) 
		{
			return new GoogleAdConfig(in);
		}
		
		public GoogleAdConfig[] newArray(int size) 
		{
		  return new GoogleAdConfig[size];
		}
    };
}

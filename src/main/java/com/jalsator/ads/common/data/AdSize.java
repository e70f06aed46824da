/*
 * Describes an ad's width and height in final fields, offers constants for common sizes, and
 * parcels a size as two ints.
 */
package com.jalsator.ads.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AdSize implements Parcelable
{
	
	/**
	 * Each constant is width then height: LEADERBOARD is 728 wide and 90 tall.
	 */
	public final static AdSize LEADERBOARD = new AdSize(728,90);
	public final static AdSize MEDIUM_RECTANGLE = new AdSize(300,250);
	public final static AdSize FULL_BANNER = new AdSize(468,60);
	public final static AdSize LARGE_BANNER = new AdSize(320,100);
	public final static AdSize BANNER = new AdSize(320,50);
	public final static AdSize WIDE_SKYSCRAPER = new AdSize(160,600);
	
	public final int width;
	public final int height;
	
	public AdSize(int p_width, int p_height)
	{
		width = p_width;
		height = p_height;
	}
	
	public AdSize clone()
	{
		return new AdSize(width,height);
	}
	
	// -- PARCELABLE --
	
	public static final Parcelable.Creator<AdSize> CREATOR = new Parcelable.Creator<AdSize>()
	{
		public AdSize createFromParcel(Parcel p_in) 
	    {
	        return new AdSize(p_in);
	    }

	    public AdSize[] newArray(int p_size) 
	    {
	        return new AdSize[p_size];
	    }
	};
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) 
	{
		// Height is written before width, and the parcel constructor reads in that same order, so
		// both sides must change together.
		p_out.writeInt(height);
		p_out.writeInt(width);
	}
	
	private AdSize(Parcel p_in) 
	{
		height = p_in.readInt();
		width = p_in.readInt();
	}
}

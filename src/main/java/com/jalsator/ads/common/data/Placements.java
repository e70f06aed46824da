/*
 * Maps string keys to Ad objects and parcels that map, rebuilding the Ad values with Ad's class
 * loader.
 */
package com.jalsator.ads.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class Placements implements Parcelable
{
	
	public HashMap<String,Ad> display;
	
	public Placements()
	{
		display = new HashMap<String,Ad>();
	}
	
	public Placements clone()
	{
		Placements data = new Placements();
		// The copy shares the same HashMap, so adding or removing entries through either instance
		// affects both.
		data.display = display;

		return data;
	}
	
	// -- PARCELABLE --
	
	public static final Parcelable.Creator<Placements> CREATOR = new Parcelable.Creator<Placements>()
	{
		public Placements createFromParcel(Parcel p_in) 
	    {
	        return new Placements(p_in);
	    }

	    public Placements[] newArray(int p_size) 
	    {
	        return new Placements[p_size];
	    }
	};
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) 
	{
		p_out.writeMap(display);
	}
	
	@SuppressWarnings("unchecked")
	private Placements(Parcel p_in) 
	{
		// Ad's class loader is needed to recreate the Ad values that writeMap stored.
		display = p_in.readHashMap(Ad.class.getClassLoader());
	}
}

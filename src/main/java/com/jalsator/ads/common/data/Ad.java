/*
 * Holds one ad's ID, a Bundle of parameters and a list of allowed sizes, and lets it be copied or
 * passed through an Android Parcel. The parcel constructor must read the fields in the same order
 * writeToParcel writes them.
 */
package com.jalsator.ads.common.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Ad implements Parcelable
{
	
	public String ID;
	public Bundle params;
	public ArrayList<AdSize> sizes;
	
	public Ad()
	{
		params = new Bundle();
		sizes = new ArrayList<AdSize>();
	}
	
	public Ad clone()
	{
		Ad data = new Ad();
		data.ID = ID;
		// Copies the Bundle and shallow-clones the list, so changing the copy's params or list
		// leaves the original alone, while the AdSize entries stay shared.
		data.params = new Bundle(params);
		data.sizes = (ArrayList<AdSize>)sizes.clone();
		
		return data;
	}
	
	// -- PARCELABLE --
	
	public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>()
	{
		public Ad createFromParcel(Parcel p_in) 
	    {
	        return new Ad(p_in);
	    }

	    public Ad[] newArray(int p_size) 
	    {
	        return new Ad[p_size];
	    }
	};
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) 
	{
	   p_out.writeString(ID);
	   p_out.writeBundle(params);
	   p_out.writeList(sizes);
	}
	
	private Ad(Parcel p_in) 
	{
		ID = p_in.readString();
		params = p_in.readBundle();
		// The AdSize class loader lets readArrayList rebuild the AdSize entries that writeList
		// stored.
		sizes = p_in.readArrayList(AdSize.class.getClassLoader());
	}
}

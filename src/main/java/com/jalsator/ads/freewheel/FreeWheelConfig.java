/*
 * Carries FreeWheel settings: an enabled flag, a network ID, a server, a profile and a map from
 * section names to site section IDs. It also offers a shallow copy and Parcel support. The
 * defaults are enabled, network -1 and an empty map.
 */
package com.jalsator.ads.freewheel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class FreeWheelConfig implements Parcelable
{
	public Boolean enabled;
	public int networkID;
	public HashMap<String,String> siteSectionIDs;
	public String server;
	public String profile;

	public FreeWheelConfig()
	{
		enabled = true;
		networkID = -1;
		siteSectionIDs = new HashMap<String,String>();
	}
	
	public FreeWheelConfig clone()
	{
		FreeWheelConfig data = new FreeWheelConfig();
		data.enabled = enabled;
		data.networkID = networkID;
		data.profile = profile;
		data.server = server;
		// The copy shares the original's map object.
		data.siteSectionIDs = siteSectionIDs;
		
		return data;
	}
	
	// -- PARCELABLE --
	
	public static final Parcelable.Creator<FreeWheelConfig> CREATOR = new Parcelable.Creator<FreeWheelConfig>()
	{
		public FreeWheelConfig createFromParcel(Parcel p_in) 
	    {
	        return new FreeWheelConfig(p_in);
	    }

	    public FreeWheelConfig[] newArray(int p_size) 
	    {
	        return new FreeWheelConfig[p_size];
	    }
	};
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) 
	{
	   // enabled is stored inverted, so 0 means true and 1 means false, matching the read in the
	   // parcel constructor.
	   p_out.writeInt(enabled ? 0 : 1);
	   p_out.writeInt(networkID);
	   p_out.writeString(profile);
	   p_out.writeString(server);
	   p_out.writeMap(siteSectionIDs);
	   
	}
	
	@SuppressWarnings("unchecked")
	private FreeWheelConfig(Parcel p_in) 
	{
		// Fields are read in exactly the order writeToParcel wrote them.
		enabled = p_in.readInt() == 0;
		networkID = p_in.readInt();
		profile = p_in.readString();
		server = p_in.readString();
		siteSectionIDs = (HashMap<String,String>)p_in.readHashMap(String.class.getClassLoader());
	}
}

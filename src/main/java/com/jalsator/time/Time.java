/*
 * Holds an hour and minute of day, parsed from "H:MM" text and passed between Android components
 * as a Parcelable; neither value is range-checked.
 */
package com.jalsator.time;

import android.os.Parcel;
import android.os.Parcelable;

public class Time implements Parcelable {

	public int hour;
	public int minutes;
	
	public Time () {}
	
	public Time(final int p_hour, final int p_minutes) {

		hour = p_hour;
		minutes = p_minutes;
	}

	/**
	 * "7:30" gives 7 and 30, "7" gives 7 and 0, null gives null; a non-numeric part throws
	 * NumberFormatException.
	 */
	public static Time createFromString(String p_string) {

		Time result = null;
		if(p_string != null) {

			result = new Time();
			String[] strArr = p_string.split(":");

			result.hour = Integer.parseInt(strArr[0]);
			result.minutes = strArr.length > 1 ? Integer.parseInt(strArr[1]) : 0;
		}

		return result;
	}

	@Override
	public Object clone() {

		Time data = new Time();
		data.hour = hour;
		data.minutes = minutes;

		return data;
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {

		// Hour then minutes; this order must match the order the Parcel constructor reads them.
		p_out.writeInt(hour);
		p_out.writeInt(minutes);
	}

	public static final Parcelable.Creator<Time> CREATOR
			= new Parcelable.Creator<Time>() {

		@Override
		public Time createFromParcel(Parcel p_in) { return new Time(p_in); }

		@Override
		public Time[] newArray(int p_size) { return new Time[p_size]; }
	};

	private Time(Parcel p_in) {

		hour = p_in.readInt();
		minutes = p_in.readInt();
	}
}

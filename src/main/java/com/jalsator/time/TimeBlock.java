package com.jalsator.time;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A daily interval between two wall-clock times. A start later than the end means the block
 * crosses midnight.
 */
public class TimeBlock implements Parcelable {

	public Time end;
	public Time start;

	public TimeBlock () {}

	public TimeBlock(Time p_start, Time p_end) {

		start = p_start;
		end = p_end;
	}

	/**
	 * Gets end time of time block
	 * Time block with start time that is greater than end time are assumed to occur over 2 days
	 * 
	 * @return Calendar representing the ending time for this TimeBlock (can be into the next day)
	 */

	public Calendar getEnd() {

		// The end is built from the start's date, so it falls on the same day as the start or the
		// day after.
		Calendar endDate = (Calendar)getStart().clone();

		// For 22:00 to 06:00 starting on day D, this moves to D+1 and then sets 06:00.
		if(start.hour > end.hour || (start.hour == end.hour && start.minutes > end.minutes)) { endDate.setTimeInMillis( endDate.getTimeInMillis() + (24 * 60 * 60 * 1000) ); }

		endDate.set(Calendar.HOUR_OF_DAY, end.hour);
		endDate.set(Calendar.MINUTE, end.minutes);

		return endDate;
	}

	/**
	 * Gets start time of time block
	 * Time block with start time that is greater than end time are assumed to occur over 2 days
	 *
	 * @return Calendar representing the starting time for this TimeBlock (can be into the previous day)
	 */

	public Calendar getStart() {

		Calendar currDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		boolean spans2Days = start.hour > end.hour || (start.hour == end.hour && start.minutes > end.minutes);

		// A midnight-crossing block still before or at its end time belongs to yesterday's
		// occurrence. At 03:00, a 22:00 to 06:00 block starts yesterday at 22:00.
		if( spans2Days && ( (currDate.get(Calendar.HOUR_OF_DAY) < end.hour) || ( (currDate.get(Calendar.HOUR_OF_DAY) == end.hour) && (currDate.get(Calendar.MINUTE) <= end.minutes) ) ) ) {
			startDate.setTimeInMillis(startDate.getTimeInMillis() - (24 * 60 * 60 * 1000) );
		}
		else if( !spans2Days && (currDate.get(Calendar.HOUR_OF_DAY) > end.hour || ((currDate.get(Calendar.HOUR_OF_DAY) == end.hour) && (currDate.get(Calendar.MINUTE) >= end.minutes)  ) ) ) {
			// A same-day block whose end has passed refers to the next occurrence. At 18:00, a
			// 09:00 to 17:00 block starts tomorrow at 09:00.
			startDate.setTimeInMillis(startDate.getTimeInMillis() + (24 * 60 * 60 * 1000) );
		}

		startDate.set(Calendar.HOUR_OF_DAY, start.hour);
		startDate.set(Calendar.MINUTE, start.minutes);
		// Seconds are zeroed, but milliseconds keep the current clock's value.
		startDate.set(Calendar.SECOND, 0);

		return startDate;
	}

	public long getTimeUntilStart() {

		// Result is in whole seconds and is 0 while inside the block.
		return isWithin() ? 0 : ( getStart().getTimeInMillis() - Calendar.getInstance().getTimeInMillis() ) / 1000;
	}

	public long getTimeUntilEnd() {

		return isWithin() ? ( getEnd().getTimeInMillis() - Calendar.getInstance().getTimeInMillis() ) / 1000 : 0;
	}

	public long getTimeSinceStart() {

		return isWithin() ? ( Calendar.getInstance().getTimeInMillis() - getStart().getTimeInMillis() ) / 1000 : 0;
	}

	public boolean isWithin() { return isWithin(Calendar.getInstance()); }

	public boolean isWithin(Calendar p_now) {

		// The start is inclusive and the end exclusive. The day is chosen from the current clock,
		// not from p_now.
		return getStart().compareTo(p_now) <= 0 && getEnd().compareTo(p_now) > 0;
	}

	@Override
	public Object clone() {

		TimeBlock data = new TimeBlock();
		// The clone shares the same Time instances, so editing their fields affects both blocks.
		data.end = end;
		data.start = start;

		return data;
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {

		// End is written before start, matching the read order in the Parcel constructor.
		p_out.writeParcelable(end, p_flags);
		p_out.writeParcelable(start, p_flags);
	}

	public static final Parcelable.Creator<TimeBlock> CREATOR
			= new Parcelable.Creator<TimeBlock>() {

		@Override
		public TimeBlock createFromParcel(Parcel p_in) { return new TimeBlock(p_in); }

		@Override
		public TimeBlock[] newArray(int p_size) { return new TimeBlock[p_size]; }
	};

	private TimeBlock(Parcel p_in) {

		end = p_in.readParcelable(Time.class.getClassLoader());
		start = p_in.readParcelable(Time.class.getClassLoader());
	}
}

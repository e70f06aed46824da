/*
 * Holds a pair of animation resource ids, one to play when a view enters and one when it leaves.
 * The value -1 means no animation. Implements Parcelable so a pair can be written to a Parcel and
 * restored.
 */
package com.jalsator.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewTransition implements Parcelable {
	
	public int in;
	public int out;
	
	/**
	 * Both ids start at -1, so this transition plays no animation on either side.
	 */
	public ViewTransition() {
		in = -1;
		out = -1;
	}
	
	public ViewTransition(int p_in, int p_out) {
		in = p_in;
		out = p_out;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {
		// The write order (in, then out) must match the read order in the Parcel constructor.
		p_out.writeInt(in);
		p_out.writeInt(out);
	}
	
	private ViewTransition(Parcel p_in) {
		in = p_in.readInt();
		out = p_in.readInt();
	}

	public static final Parcelable.Creator<ViewTransition> CREATOR = new Parcelable.Creator<ViewTransition>() {
		@Override
		public ViewTransition createFromParcel(Parcel p_in) {
			return new ViewTransition(p_in);
		}
		@Override
		public ViewTransition[] newArray(int p_size) {
			return new ViewTransition[p_size];
		}
	};
}

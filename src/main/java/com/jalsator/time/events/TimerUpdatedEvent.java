/*
 * Signals that a timer changed, as a Parcelable event that carries no fields and is rebuilt empty
 * from any Parcel.
 */
package com.jalsator.time.events;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerUpdatedEvent implements Parcelable {
  @Override
  public Object clone() {
    return new TimerUpdatedEvent();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
  }

  /**
   * The Parcel is ignored, so every instance created here is the same as one made with the public
   * constructor.
   */
  public static final Parcelable.Creator<TimerUpdatedEvent> CREATOR = new Parcelable.Creator<TimerUpdatedEvent>() {
    public TimerUpdatedEvent createFromParcel(Parcel in) {
      return new TimerUpdatedEvent(in);
    }

    public TimerUpdatedEvent[] newArray(int size) {
      return new TimerUpdatedEvent[size];
    }
  };

  private TimerUpdatedEvent(Parcel in) {
  }

  public TimerUpdatedEvent() {
  }
}

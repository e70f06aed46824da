/*
 * Marks a finished timer as a Parcelable event with no payload, so it can be written to a Parcel
 * and rebuilt from one.
 */
package com.jalsator.time.events;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerCompletedEvent implements Parcelable {

  @Override
  public Object clone() {
    return new TimerCompletedEvent();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
  }

  /**
   * Android looks up this static CREATOR to rebuild instances; writeToParcel writes nothing, so
   * the Parcel constructor reads nothing.
   */
  public static final Parcelable.Creator<TimerCompletedEvent> CREATOR = new Parcelable.Creator<TimerCompletedEvent>() {
    public TimerCompletedEvent createFromParcel(Parcel in) {
      return new TimerCompletedEvent(in);
    }

    public TimerCompletedEvent[] newArray(int size) {
      return new TimerCompletedEvent[size];
    }
  };

  private TimerCompletedEvent(Parcel in) {
  }

  public TimerCompletedEvent() {
  }
}

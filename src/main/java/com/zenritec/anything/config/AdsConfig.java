/*
 * Holds the FreeWheel and Google ad settings and lets Android carry them between components as a
 * Parcelable: writeToParcel writes both sub-configs, and CREATOR rebuilds an instance through the
 * private Parcel constructor.
 */
package com.zenritec.anything.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.ads.freewheel.FreeWheelConfig;
import com.jalsator.ads.google.config.GoogleAdConfig;

public class AdsConfig implements Parcelable {
    public FreeWheelConfig freewheel;
    public GoogleAdConfig google;

    public AdsConfig()
    {
        freewheel = new FreeWheelConfig();
        google = new GoogleAdConfig();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p_out, int p_flags) {
        p_out.writeParcelable(freewheel, p_flags);
        p_out.writeParcelable(google, p_flags);
    }

    public static final Creator<AdsConfig> CREATOR
            = new Creator<AdsConfig>() {
        public AdsConfig createFromParcel(Parcel in) {
            return new AdsConfig(in);
        }

        public AdsConfig[] newArray(int size) {
            return new AdsConfig[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them, freewheel then google; changing
     * either order alone would misread the parcel.
     */
    private AdsConfig(Parcel p_in)
    {
        freewheel = p_in.readParcelable(FreeWheelConfig.class.getClassLoader());
        google = p_in.readParcelable(GoogleAdConfig.class.getClassLoader());
    }
}

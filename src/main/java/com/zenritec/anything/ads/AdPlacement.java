/*
 * Enum of ad placement names, each carrying its string key value.
 */
package com.zenritec.anything.ads;

public enum AdPlacement {

    DEFAULT("default");

    public final String value;

    AdPlacement(String pValue) {
        this.value = pValue;
    }

}

/*
 * Constants naming the VideoAdCaches table and its columns, plus the _ID and _COUNT names from
 * BaseColumns.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class VideoAdConfigsMetadata implements BaseColumns {

    public static final String TABLE_NAME = "VideoAdCaches";

    /**
     * The field name differs from the value: AD_LIMIT_FOR_CONFIG maps to the column
     * "MaxNrOfAdsForConfig".
     */
    public static final String AD_LIMIT_FOR_CONFIG = "MaxNrOfAdsForConfig";
    public static final String AD_CONFIG_SIGNATURE = "AdConfigurationSignature";
    public static final String SERIALIZED_AD_CONFIGURATION = "SerializedAdConfiguration";
    public static final String CACHING_ENABLED_FOR_CONFIG = "CachingEnabledForConfig";
}

/*
 * Constants naming the CachedAds table and its columns; implementing BaseColumns also brings in
 * the standard _ID and _COUNT column names.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class CachedAdMetadata implements BaseColumns {

    public static final String TABLE_NAME = "CachedAds";

    public static final String AD_CACHE_ID = "AdCacheId";
    public static final String SERIALIZED_AD = "SerializedAd";
    public static final String ADDED_TIMESTAMP = "AddedTimestamp";
}

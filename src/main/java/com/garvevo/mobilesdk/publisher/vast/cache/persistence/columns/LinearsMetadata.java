/*
 * Constants naming the Linears table and its columns, plus the _ID and _COUNT names from
 * BaseColumns; a query must use each constant's string value, which is not always its field name.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class LinearsMetadata implements BaseColumns {

    public static final String TABLE_NAME = "Linears";

    public static final String CACHED_AD_ID = "CachedAdId";
    public static final String FILE_ID = "FileId";

    public static final String LINEAR_TYPE = "LinearType";
    public static final String SERIALIZED_LINEAR = "SerializedLinear";
    public static final String URL = "Url";
    public static final String SKIP_OFFSET_TIME = "SkipOffsetTime";
}

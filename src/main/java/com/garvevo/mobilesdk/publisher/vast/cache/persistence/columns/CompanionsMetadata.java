/*
 * Constants naming the Companions table and its columns, plus the _ID and _COUNT names from
 * BaseColumns.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class CompanionsMetadata implements BaseColumns {

    public static final String TABLE_NAME = "Companions";

    public static final String FILE_ID = "FileId";
    /**
     * The value is "LinearID", spelled unlike the icons table's "LinearAdId", so queries should
     * use the constant.
     */
    public static final String LINEAR_ID = "LinearID";

    public static final String SERIALIZED_COMPANION = "SerializedCompanion";
    public static final String URL = "Url";
}

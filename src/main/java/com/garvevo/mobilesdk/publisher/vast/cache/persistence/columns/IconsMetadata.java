/*
 * Constants naming the Icons table and its columns; the serialized icon is stored under the column
 * name "Icon", not "SerializedIcon".
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class IconsMetadata implements BaseColumns {

    public static final String TABLE_NAME = "Icons";

    public static final String FILE_ID = "FileId";
    public static final String LINEAR_ID = "LinearAdId";

    public static final String SERIALIZED_ICON = "Icon";
    public static final String URL = "Url";
}

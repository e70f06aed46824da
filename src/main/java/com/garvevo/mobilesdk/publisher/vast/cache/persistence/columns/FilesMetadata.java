/*
 * Constants naming the Files table and its columns, alongside the _ID and _COUNT names inherited
 * from BaseColumns.
 */
package com.garvevo.mobilesdk.publisher.vast.cache.persistence.columns;

import android.provider.BaseColumns;

public class FilesMetadata implements BaseColumns {

    public final static String TABLE_NAME = "Files";

    public final static String PATH_TO_FILE = "PathToFile";
    public final static String RESOURCE_URL = "ResourceURL";
}

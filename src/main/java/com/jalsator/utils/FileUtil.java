/*
 * Deletes a file or a whole directory tree depth-first, children before parents, since a non-empty
 * directory cannot be deleted; only the top deletion's result is returned.
 */
package com.jalsator.utils;

import java.io.File;

public class FileUtil {

    private FileUtil() {

    }

    public static boolean recursiveDelete(String path) {
        return recursiveDelete(new File(path));
    }

    public static boolean recursiveDelete(File file) {
        File[] children = file.listFiles();

        if (children != null) {
            for (File child : children)
                recursiveDelete(child);
        }

        return file.delete();
    }
}

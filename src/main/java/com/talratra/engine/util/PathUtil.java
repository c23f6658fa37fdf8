/*
 * Resolves the shared external storage directory to a path string, in one place for file
 * locations.
 */
package com.talratra.engine.util;

import android.os.Environment;

public class PathUtil {

    /** The external storage root, without a trailing slash. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}

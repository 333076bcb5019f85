/*
 * Empties the app's cache directory recursively but leaves the directory itself in place.
 */
package com.gartadex.dog.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /**
     * Deletes everything in the app's cache folder.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion.
        if (files == null) return;
        for (File file : files) {
            // Children are deleted first, because File.delete fails on a folder that is not empty.
            deleteContents(file);
            file.delete();
        }
    }
}

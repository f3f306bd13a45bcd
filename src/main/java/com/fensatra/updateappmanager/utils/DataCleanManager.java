package com.fensatra.updateappmanager.utils;

import java.io.File;

public class DataCleanManager {

    /** Deletes the files directly in the folder; a null or missing folder is left alone. */
    public static void deleteFilesByDirectory(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders and their contents are kept, and failed deletions are ignored.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}

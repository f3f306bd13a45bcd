/*
 * True only for an existing regular file; a null path, a missing path or a directory all give
 * false.
 */
package com.fensatra.updateappmanager.utils;

import java.io.File;

public class FileHelper {

    public static boolean checkFileIsExists(String path) {
        return path != null && new File(path).isFile();
    }
}

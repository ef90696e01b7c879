package com.calnevo.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Source path helpers of the launcher.
 */
public class FileUtils {

    /**
     * Adds a file path as given, and for a folder every file beneath it, sorted by name.
     *
     * @param files list to fill
     * @param path  file or folder
     */
    public static void getList(ArrayList<String> files, String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder; each is
        // added as given, so a missing path still reaches the list.
        if (children == null) {
            files.add(path);
            return;
        }
        // Sorted by pathname so files come in a fixed order; an empty folder adds nothing.
        Arrays.sort(children);
        for (File child : children) {
            getList(files, child.getPath());
        }
    }

    /**
     * @return the file's name without its folder
     */
    public static String getName(String path) {
        return new File(path).getName();
    }

    /**
     * @return the file's folder, or "" when the path names none
     */
    public static String getPath(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }
}

package com.velnora.RarZip;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    /**
     * The name without the part that ArchiveTypes.getExtension returns, e.g. "a.tar.gz" gives
     * "a.tar"; a name with no extension, or only a leading dot, stays as it is.
     */
    public static String stripExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        return index > 0 ? fileName.substring(0, index) : fileName;
    }

    /**
     * A size in bytes as people read it, e.g. 512 gives "512 B" and 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0)
            return size + " B";
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The path up to and including the last "/" before the name: "a/b/" and "a/b.txt" give "a/",
     * "a/" and "b.txt" give "".
     */
    public static String getParentPath(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    }

    public static String getFileSize(String path) {
        return formatSize(new File(path).length());
    }
}

/*
 * Finds a path that does not exist yet inside a folder, adding a counter in parentheses to a
 * folder name or file name until the path is free.
 */
package com.velnora.RarZip;

import java.io.File;

public class PathUtils {
    /**
     * Tries folderName first, then folderName(1), folderName(2) and so on. For example, with
     * /sd/out and /sd/out(1) present, currentPath /sd and name out give /sd/out(2)/. The result
     * always ends in a slash.
     */
    public static String uniqueDirectoryPath(String currentPath, String folderName) {
        // A trailing slash is added if missing so the name can be appended directly.
        if (!currentPath.endsWith("/"))
            currentPath += "/";

        String newPath = "";
        boolean found = false;
        int i = 0;

        while (!found) {
            if (i == 0)
                newPath = currentPath + folderName + "/";
            else
                newPath = currentPath + folderName + "(" + i + ")" + "/";

            File dir = new File(newPath);
            if (!dir.exists())
                found = true;

            // The loop ends at the first path that does not exist, and nothing is created.
            i++;
        }

        return newPath;
    }

    /**
     * Tries the file name as given first, then name(1).ext, name(2).ext and so on.
     */
    public static String uniqueFilePath(String currentPath, String fileName) {
        if (!currentPath.endsWith("/"))
            currentPath += "/";

        String newPath = "";
        boolean found = false;
        int i = 0;
        // The counter goes before the extension: with a.zip taken, the next try is a(1).zip.
        String extension = ArchiveTypes.getExtension(fileName);
        String name = FileUtils.stripExtension(fileName);

        while (!found) {
            if (i == 0)
                newPath = currentPath + fileName;
            else
                newPath = currentPath + name + "(" + i + ")" + "." + extension;

            File file = new File(newPath);
            if (!file.exists())
                found = true;

            i++;
        }

        return newPath;
    }
}

/*
 * Maps a file name to the name of the icon to draw, which the adapters turn into a drawable
 * resource. The special name thumbnail means the image file itself should be shown.
 */
package com.velnora.RarZip;

public class IconUtils {
    public static String getIconName(String fileName) {
        String extension = ArchiveTypes.getExtension(fileName);
        String icon = "";

        // The image check comes first, so an image never gets an archive icon, and any unknown
        // extension gets file_icon.
        if (ArchiveTypes.isImage(fileName)) {
            icon = "thumbnail";
        } else if (extension.equals("zip")) {
            icon = "zip_icon";
        } else if (extension.equals("rar")) {
            icon = "rar_icon";
        } else if (extension.equals("7z")) {
            icon = "sevenz_icon";
        } else if (extension.equals("apk")) {
            icon = "apk_icon";
        } else if (extension.equals("jar")) {
            icon = "jar_icon";
        } else {
            icon = "file_icon";
        }

        return icon;
    }

    /**
     * Works like getIconName but replaces thumbnail with file_icon, so the result always names a
     * drawable.
     */
    public static String getFallbackIconName(String fileName) {
        String icon = getIconName(fileName);
        if (icon.equals("thumbnail"))
            icon = "file_icon";
        return icon;
    }
}

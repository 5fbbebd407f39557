/*
 * Holds one row of a file list: a display name, a details text, a path and an icon type string
 * that the adapters map to a drawable. Entries sort by name, ignoring case.
 */
package com.velnora.RarZip;

public class FileEntry implements Comparable {
    private String name;
    private String details;
    private String size;
    private String path;
    private String iconType;

    public FileEntry(String name, String details, String size, String path, String iconType) {
        this.name = name;
        this.details = details;
        this.size = size;
        this.path = path;
        this.iconType = iconType;
    }

    /**
     * Compares lower-cased names, so "b.txt" sorts after "A.txt". A null name on this entry throws
     * IllegalArgumentException, and a null name on other throws NullPointerException.
     */
    public int compareByName(FileEntry other) {
        if (this.name != null)
            return this.name.toLowerCase().compareTo(other.getName().toLowerCase());
        else
            throw new IllegalArgumentException();
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    /**
     * FileUtils computes the size from the path on every call.
     */
    public String getSize() {
        return FileUtils.getFileSize(path);
    }

    public int compareTo(Object other) {
        return compareByName((FileEntry) other);
    }

    public String getPath() {
        return path;
    }

    public String getIconType() {
        return iconType;
    }

}

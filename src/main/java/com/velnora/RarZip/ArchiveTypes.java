/*
 * Classifies a path by the lowercased text after its last dot, so every check here is
 * case-insensitive.
 */
package com.velnora.RarZip;

public class ArchiveTypes {
	public static String getExtension(String path) {
		String ext = "";
		int index = path.lastIndexOf('.');
		// A dot at index 0, as in ".zip", or no dot at all leaves the extension empty, so such
		// names match no type.
		if (index > 0) {
			ext = path.substring(index + 1);
		}

		return ext.toLowerCase();
	}

	public static Boolean isArchive(String path) {
		String ext = getExtension(path);

		return (ext.equals("zip") | ext.equals("rar") | ext.equals("7z")
				| ext.equals("jar") | ext.equals("apk")) ? true : false;
	}

	public static Boolean isImage(String path) {
		String ext = getExtension(path);

		return (ext.equals("jpeg") | ext.equals("jpg") | ext.equals("png") | ext.equals("gif")) ? true : false;
	}
	
	public static boolean isZipOrJar(String path) {
		String ext = getExtension(path);

		return (ext.equals("zip") | ext.equals("apk"))
				| ext.equals("jar");
	}
}

package com.velnora.RarZip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class StorageRoots {
	/**
	 * Retrieves the mounted storage locations of this device by parsing /proc/mounts
	 * @return the mounted storage locations
	 */
	public static ArrayList getMountedStorageDirs() {
		ArrayList mounts = new ArrayList();
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			
		    String line;
		    
		    // Read all mounted directories line by line
		    while ((line = reader.readLine()) != null) {
		    	if (!line.contains("/mnt/secure") & !line.contains("/mnt/asec") & !line.contains("/mnt/obb") && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {		    		
			    	if (line.contains("/mnt") | line.contains("/storage")) {
			    		if (!line.contains("/mnt/secure") & !line.contains("/mnt/asec") & !line.contains("/mnt/obb") && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {
				    		String[] parts = line.split(" ", 99);
				    		
				    		if (parts.length > 1) {
					    		String mount = parts[1];
					    		
					    		if (!mount.equals("/storage/emulated/legacy")) {
						    		File path = new File(mount);
						    		
						    		// Make sure that the directory exists
						    		if (path.exists())
						    			mounts.add(path.getAbsolutePath());
					    		}
				    		}
			    		}
			    	}
		    	}
		    }
		    reader.close();
		    
		} catch (Exception ex) {}
		
		return mounts;
	}
}

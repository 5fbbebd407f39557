/*
 * Shows the contents of a zip archive as a navigable folder tree. Headers are read once from the
 * archive named in the "root" extra, and missing parent folders are added as synthetic directory
 * headers. Each showDirectory call filters that flat list to the entries directly under one path
 * and builds a new adapter for them. The click listener sets currentPath before calling
 * showDirectory, so the back row can display it.
 */
package com.velnora.RarZip;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ZipBrowser extends AppCompatActivity {
	
	/**
	 * Package-visible so the click listener can set it; holds the archive-internal path being
	 * shown.
	 */
	String currentPath;
	private String rootPath;

	private List entries;
	
	BrowserAdapter adapter;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zip_browser);
		
		listView = (ListView)findViewById(R.id.listViewBrowse);
		
	    AdView mAdView = (AdView) findViewById(R.id.zipBrowserBanner);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    // getExtras returns null when the intent carries no extras, so the launching intent must
	    // include "root".
	    Bundle extras = getIntent().getExtras();

		rootPath = extras.getString("root");
		
		// The support action bar can be absent depending on the theme; the subtitle is then
		// skipped.
		try {
			ActionBar ab = getSupportActionBar();
			ab.setSubtitle(rootPath);
		} catch (Exception ex) {
		}
		
		showDirectory(rootPath);
	}
	
	void showDirectory(String path) {
		// Load the archive entries when opening the root
		if (path.equals(rootPath)) {
			loadEntries();
			path = "";
		}
		
		// entries stays null when loading failed; the activity is already finishing then and
		// nothing is drawn.
		if (entries != null) {
			List directories = new ArrayList();
			List files = new ArrayList();
			
			for (int i = 0; i < entries.size(); i ++) {
				FileHeader entry = (FileHeader)entries.get(i);
				String entryPath = entry.getFileName();
	
				// Depth is the number of slashes. At the top (path "", 0 slashes) "a.txt" (0) and
				// folder "docs/" (1) match; inside "docs/" (1), "docs/b.txt" (1) and "docs/img/"
				// (2) match, while "docs/img/c.png" (2, not a folder) does not.
				int entrySlashes =  entryPath.length() - entryPath.replace("/", "").length();
				int currentSlashes = path.length() - 	path.replace("/", "").length();
				boolean contains = entryPath.startsWith(path);
				
				boolean dirMatch = (entrySlashes == currentSlashes + 1) && entry.isDirectory();
				
				boolean fullMatch = (entrySlashes == currentSlashes & !entry.isDirectory()) | dirMatch;
				
				if (fullMatch & contains) {
					if (entry.isDirectory())
						directories.add(entry);
					else
						files.add(entry);
				}
			}
			
			setTitle("  " + path);
			
			List rows = new ArrayList();
			for (Object obj: directories) {
				FileHeader entry = (FileHeader)obj;
				// Strips the current prefix, e.g. "docs/img/" shown inside "docs/" becomes "img/",
				// then the trailing slash is cut to "img".
				String name = entry.getFileName().substring(path.length());
				
				if (name.endsWith("/"))
					name = name.substring(0, name.length() - 1);
				
				String details = "";
				
				String fullPath = entry.getFileName();
						
				rows.add(new FileEntry(name, details, "", fullPath, "directory_icon"));
			}
					
			for (Object obj: files) {
				FileHeader entry = (FileHeader)obj;

				String name = entry.getFileName().substring(path.length());

				String fullPath = entry.getFileName();
				
				String details = FileUtils.formatSize(entry.getUncompressedSize());

				rows.add(new FileEntry(name, details, "", fullPath, IconUtils.getFallbackIconName(fullPath)));
			}
			
			// Non-top levels get a back row at position 0 pointing at the parent path, navigated
			// through the same click listener as folders.
			if (!path.equals("")) {
				rows.add(0, new FileEntry("Viewing '" + currentPath + "'", "Back", "", FileUtils.getParentPath(path), "directory_up"));
			}
			
			// A new adapter and listener are set on every call, so the list always reflects the
			// latest level.
			adapter = new BrowserAdapter(ZipBrowser.this, R.layout.browserow_zip, rows);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BrowserItemClickListener(this));
		}
	}
	
	private void loadEntries() {
		if (entries == null) {
			try {
				ZipFile zipFile = new ZipFile(rootPath);
				entries = zipFile.getFileHeaders();

				
				// The bound reads entries.size() on each pass, so synthetic parents appended below
				// are checked too and their own missing parents get added later.
				for (int i = 0; i < entries.size(); i++) {
					FileHeader entry = (FileHeader) entries.get(i);
					
					if (entry.getFileName().contains("/")) {
						String parentPath = FileUtils.getParentPath(entry.getFileName());
						
						Boolean parentExists = false;
						Boolean completed = false;
						int j = 0;
						
						while (j < entries.size() & !completed) {
							FileHeader otherEntry = (FileHeader) entries.get(j);
							
							if (otherEntry.getFileName().equals(parentPath)) {
								parentExists = true;
								completed = true;
							}
							
							j++;
						}
						
						if (!parentExists) {
							// A synthetic header carries only a name and the directory flag,
							// enough for showDirectory's filtering and labels.
							FileHeader parentEntry = new FileHeader();
	
							parentEntry.setFileName(parentPath);
							parentEntry.setDirectory(true);
							
							entries.add(parentEntry);
						}
					}
				}

			} catch (ZipException e) {
				Toast.makeText(this, "Error: " + e.getMessage(),
						Toast.LENGTH_LONG).show();
				
				// Finishing here still returns to showDirectory, which skips drawing because
				// entries is null.
				this.finish();
			}
		}
	}
}

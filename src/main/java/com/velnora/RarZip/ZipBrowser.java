package com.velnora.RarZip;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ZipBrowser extends android.support.v7.app.e {
	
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
	    
	    Bundle extras = getIntent().getExtras();

		rootPath = extras.getString("root");
		
		try {
			android.support.v7.app.a ab = f(); 
			ab.a(rootPath);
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
		
		if (entries != null) {
			List directories = new ArrayList();
			List files = new ArrayList();
			
			for (int i = 0; i < entries.size(); i ++) {
				a.a.a.e.f entry = (a.a.a.e.f)entries.get(i);
				String entryPath = entry.o();
	
				int entrySlashes =  entryPath.length() - entryPath.replace("/", "").length();
				int currentSlashes = path.length() - 	path.replace("/", "").length();
				boolean contains = entryPath.contains(path);
				
				boolean dirMatch = (entrySlashes == currentSlashes + 1) && entry.p();
				
				boolean fullMatch = (entrySlashes == currentSlashes & !entry.p()) | dirMatch;
				
				if (fullMatch & contains) {
					if (entry.p())
						directories.add(entry);
					else
						files.add(entry);
				}
			}
			
			setTitle("  " + path);
			
			List rows = new ArrayList();
			for (Object obj: directories) {
				a.a.a.e.f entry = (a.a.a.e.f)obj;
				String name = entry.o().replace(path, "");
				
				if (name.endsWith("/"))
					name = name.substring(0, name.length() - 1);
				
				String details = "";
				
				String fullPath = entry.o();
						
				rows.add(new FileEntry(name, details, "", fullPath, "directory_icon"));
			}
					
			for (Object obj: files) {
				a.a.a.e.f entry = (a.a.a.e.f)obj;

				String name = entry.o().replace(path, "");

				String fullPath = entry.o();
				
				String details = FileUtils.formatSize(entry.h());

				rows.add(new FileEntry(name, details, "", fullPath, IconUtils.getFallbackIconName(fullPath)));
			}
			
			if (!path.equals("")) {
				rows.add(0, new FileEntry("Viewing '" + currentPath + "'", "Back", "", FileUtils.getParentPath(path), "directory_up"));
			}
			
			adapter = new BrowserAdapter(ZipBrowser.this, R.layout.browserow_zip, rows);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BrowserItemClickListener(this));
		}
	}
	
	private void loadEntries() {
		if (entries == null) {
			try {
				a.a.a.a.c zipFile = new a.a.a.a.c(rootPath);
				entries = zipFile.a();

				
				for (int i = 0; i < entries.size(); i++) {
					a.a.a.e.f entry = (a.a.a.e.f) entries.get(i);
					
					if (entry.o().contains("/")) {
						String parentPath = FileUtils.getParentPath(entry.o());
						
						Boolean parentExists = false;
						Boolean completed = false;
						int j = 0;
						
						while (j < entries.size() & !completed) {
							a.a.a.e.f otherEntry = (a.a.a.e.f) entries.get(j);
							
							if (otherEntry.o().equals(parentPath)) {
								parentExists = true;
								completed = true;
							}
							
							j++;
						}
						
						if (!parentExists) {
							a.a.a.e.f parentEntry = new a.a.a.e.f();
	
							parentEntry.a(parentPath);
							parentEntry.a(true);
							
							entries.add(parentEntry);
						}
					}
				}

			} catch (a.a.a.c.a_2 e) {
				Toast.makeText(this, "Error: " + e.getMessage(),
						Toast.LENGTH_LONG).show();
				
				this.finish();
			}
		}
	}
}

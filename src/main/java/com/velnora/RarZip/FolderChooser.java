/*
 * Lets the user pick a folder on device storage and returns its path to the calling activity.
 * onCreate sets the layout, starts at external storage, fills the storage spinner, loads a banner
 * ad and lists the starting folder. listFolder turns a folder's subfolders into FileEntry rows for
 * FolderChooserAdapter, and row clicks go to FolderItemClickListener. returnSelectedPath joins an
 * entry's name to currentFolder and finishes with that path as the result.
 */
package com.velnora.RarZip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderChooser extends Activity {

	private ListView m_browseListView;
	FolderChooserAdapter m_folderAdapter;
	File currentFolder;


	private void setupStorageSpinner() {
		Spinner storageSpinner = (Spinner) findViewById(R.id.folderStorageSpinner);

		//Check for storage dir
		ArrayList<String> possibleList = new ArrayList<String>();
		// These candidate roots are used only when StorageRoots reports no mounted directories,
		// and each is kept only if it exists.
		possibleList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        possibleList.add("/storage/extSdCard");
        possibleList.add("/mnt/extSdCard");
        possibleList.add("/sdcard");

        ArrayList<String> storageList = StorageRoots.getMountedStorageDirs();

        if (storageList.size() == 0)
        {
		    for (int i = 0; i < possibleList.size(); i++)
		    {
				File testFolder = new File(possibleList.get(i));
				if (testFolder.exists())
				{
					storageList.add(possibleList.get(i));
				}
		    }
        }

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, storageList);
		storageSpinner.setAdapter(dataAdapter);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		storageSpinner.setOnItemSelectedListener(new FolderSelectListener(this, editor));
		// A saved storage root selects its spinner position only if it is still in the list;
		// otherwise the spinner keeps its default first item.
		String savedStorage = PreferenceManager.getDefaultSharedPreferences(this).getString("prefFolderStorage", "");
		if (!savedStorage.equals(""))
		{
			for (int i = 0; i < storageList.size(); i++)
			{
				if (storageList.get(i).equals(savedStorage))
				{
					storageSpinner.setSelection(i);
					break;

				}
			}
		}
	}
	
	void listFolder(File folderToExplore)
    {

		
		// listFiles can return null for an unreadable folder; the loop then throws inside the try,
		// and the list is shown with only the back row, if any.
		File[] fileList = folderToExplore.listFiles();
		
	    this.setTitle("  " + folderToExplore.getPath());
     
        List<FileEntry> dir = new ArrayList<FileEntry>();
        List<FileEntry> fls = new ArrayList<FileEntry>();
        try
        {
            for (File folder : fileList)
            {
                // A name starting with a dot is skipped as hidden; an empty name would throw here
                // and end the loop, keeping the rows already collected.
                if (folder.getName().substring(0, 1).equals("."))
                  continue;

                Date lastModDate = new Date(folder.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if (folder.isDirectory())
                {
                    File[] children = folder.listFiles();
                    // Counts all children, hidden ones included, for example 3 children give "3
                    // items" and 1 gives "1 item".
                    int childCount = 0;
					if (children != null)
					{
						childCount = children.length;
					}
					else
					{
						childCount = 0;
					}
					String num_item = String.valueOf(childCount);
					if (childCount == 1)
					{
						num_item += " item";
					}
					else
					{
						num_item += " items";
					}
					dir.add(new FileEntry(folder.getName(), num_item, date_modify, folder.getAbsolutePath(), "directory_icon"));
					
				}
			}
		  }
		  catch (Exception e)
		  {
		 
		  }
		  Collections.sort(dir);
		  Collections.sort(fls);
		  dir.addAll(fls);
		  // No back row is added at a folder named "sdcard" or at the file-system root, which has
		  // no parent.
		  if (!folderToExplore.getName().equalsIgnoreCase("sdcard")&&folderToExplore.getParent() != null)
		  {	
			  dir.add(0, new FileEntry("Viewing '" + currentFolder + "'", "Back", "", folderToExplore.getParent(), "directory_up"));
		  }
	  
		  m_folderAdapter = new FolderChooserAdapter(this, R.layout.browse_folder_row, dir);
		  m_browseListView.setAdapter(m_folderAdapter);
		  m_browseListView.setOnItemClickListener(new FolderItemClickListener(this));
	};
 
	public void returnSelectedPath(FileEntry fe)
	{
		Intent returnIntent = new Intent();
		// For example, currentFolder "/storage/emulated/0" and entry "Music" give
		// "/storage/emulated/0/Music/", with the trailing slash added.
		String outPath = currentFolder.toString() + "/" + fe.getName();
		if (outPath.length() > 0)
		{
			if (!outPath.substring(outPath.length()-1).equals("/"))
				outPath += "/";
		}
		
     	returnIntent.putExtra("GetPath", outPath);
		// The caller reads the path from the "GetPath" extra under result code 1.
		setResult(1, returnIntent);
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_folder_chooser);
		
        // The list view must be found before listFolder runs at the end of onCreate, since
        // listFolder sets its adapter.
        m_browseListView = (ListView) findViewById(R.id.listViewBrowse);
		currentFolder = Environment.getExternalStorageDirectory();
		
		setupStorageSpinner();
    
		
		AdView ad = (AdView)this.findViewById(R.id.folderChooserBanner);
        
		ad.loadAd(new AdRequest.Builder().build());
        
		listFolder(currentFolder);
    }


}

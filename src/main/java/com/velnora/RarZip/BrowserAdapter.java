/*
 * Binds FileEntry rows to a list row layout and picks each row's icon from the entry's icon type.
 * Thumbnails are loaded asynchronously from the entry's file path through the shared image loader
 * when the thumbnail preference allows it. Other types resolve to a drawable resource of the same
 * name. The preference is read once in the constructor, so a change only affects adapters created
 * afterwards. The constructor casts its context, so it must be a ZipBrowser.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrowserAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	
	/**
	 * The same list handed to the superclass; getEntry and getView read positions straight from
	 * it.
	 */
	private List items;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	private ZipBrowser browser = null;
	
	private boolean showThumbnails = false;
	
	public FileEntry getEntry(int position) {
		return (FileEntry)items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	} 
	
	public BrowserAdapter(Context context, int layoutResourceId, List browserRows) {
	    super(context, layoutResourceId, browserRows);
	    
	    this.context = context;
	    layoutId = layoutResourceId;
	    items = browserRows;
	    
        imageLoader = ImageLoader.getInstance();
        
	    // Images show the loading drawable until decoded and are cached neither in memory nor on
	    // disk, so a scrolled-away thumbnail is decoded from the file again when it returns.
	    displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading_panel)
		.cacheInMemory(false)
		.cacheOnDisk(false)
 		.build();
	    
		// Throws ClassCastException if the adapter is built from any other context.
		browser = (ZipBrowser)context;
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		showThumbnails = sharedPreferences.getBoolean("prefThumbnails", true);
	}
	
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
	    // A recycled row keeps its old views and text; only a null convertView inflates a fresh
	    // layout.
	    if(row == null)
	    {
	    	LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	        row = inflater.inflate(layoutId, null);
	    }
	    
	    FileEntry entry = (FileEntry)items.get(position);
	    if (entry != null) {
		    
		    TextView titleView = (TextView) row.findViewById(R.id.tvTitle);
		    TextView detailsView = (TextView) row.findViewById(R.id.tvDetails);		    
		        
	        ImageView iconView = (ImageView) row.findViewById(R.id.fd_Icon1);
	        
	        // Cancels any pending load bound to this recycled ImageView first; otherwise a
	        // previous row's thumbnail could finish later and overwrite this row's icon.
	        imageLoader.cancelDisplayTask(iconView);

	        if (entry.getIconType().equals("thumbnail") & showThumbnails) {
                  // Show thumbnail, user has enabled thumbnails
				  imageLoader.displayImage("file://" + entry.getPath(), iconView, displayOptions);
		    } else {
                  // With thumbnails turned off, an image entry falls back to the generic file icon
                  // rather than a blank view.
                  if (entry.getIconType().equals("thumbnail")& !showThumbnails) {
                        // Thumbnail loading disabled, show file icon instead
                        int iconId = context.getResources().getIdentifier("drawable/file_icon", null, context.getPackageName());
                        iconView.setImageDrawable(context.getResources().getDrawable(iconId));
                  } else {
                  		// A parent-directory row gets the back_effect drawable; any other type
                  		// maps by name, e.g. "directory_icon" to drawable/directory_icon, and a
                  		// name with no matching drawable yields id 0, which getDrawable cannot
                  		// resolve.
                  		if (entry.getIconType().equals("directory_up")) {
                            int iconId = context.getResources().getIdentifier("drawable/back_effect", null, context.getPackageName());
                             iconView.setImageDrawable(context.getResources().getDrawable(iconId));
                        } else {
                            // Not a thumbnail, show the icon for the entry type
                            String path = "drawable/" + entry.getIconType();
                            
                            int iconId = context.getResources().getIdentifier(path, null, context.getPackageName());
                           
                            iconView.setImageDrawable(context.getResources().getDrawable(iconId));
                        }
                  }
		    }
	        
	        // Null checks let the adapter work with a row layout that lacks the title or details
	        // view.
	        if(titleView != null)
	        	titleView.setText(entry.getName());
	        
	        if(detailsView != null)
	        	detailsView.setText(entry.getDetails());
	    }
	    
	    return row;
    }
}

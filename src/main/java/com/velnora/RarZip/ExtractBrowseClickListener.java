/*
 * Launches the folder chooser with startActivityForResult, tagged with the main activity's
 * pickPathRequestCode so the chosen folder comes back to that activity's result callback.
 */
package com.velnora.RarZip;

import android.content.Intent;
import android.view.View;

class ExtractBrowseClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ExtractBrowseClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent pickPath = new Intent(activity, FolderChooser.class);
		activity.startActivityForResult(pickPath, activity.pickPathRequestCode);
	}
}

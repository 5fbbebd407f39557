/*
 * Closes the progress dialog and shows the result in the main activity's file list: after either
 * kind of extraction the output folder itself, after compression the folder holding the new
 * archive; any other operation only closes the dialog.
 */
package com.velnora.RarZip;

import android.view.View;

import java.io.File;

class OpenProgressClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenProgressClickListener(MainActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void onClick(View v) {
		activity.progressDialog.dismiss();
		
		if (activity.currentOperation == OperationType.Extract | activity.currentOperation == OperationType.ExtractOther) {
			activity.currentFolder = new File(activity.outputPath);
			activity.loadFileList(activity.currentFolder);
		} else if (activity.currentOperation == OperationType.Compress) {
			activity.currentFolder = new File(FileUtils.getParentPath(activity.outputPath));
			activity.loadFileList(activity.currentFolder);
		}
	}
}

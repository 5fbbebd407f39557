/*
 * Treats the chosen index as a position in a list of String paths and moves the activity's file
 * list to that folder. It stores the folder on the activity and passes it to loadFileList.
 */
package com.velnora.RarZip;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

class ArchiveFileChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final ArrayList files;

    ArchiveFileChoiceListener(MainActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.currentFolder = new File((String) files.get(which));
        activity.loadFileList(activity.currentFolder);
    }
}

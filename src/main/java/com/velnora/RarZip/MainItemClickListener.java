/*
 * Handles row taps in the main browser. Directory and parent-folder rows navigate into their path
 * and reload the list; any other entry opens the activity's actions for that item.
 */
package com.velnora.RarZip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        FileEntry entry = activity.listAdapter.getEntry(position);

        // The icon type alone decides whether a tap navigates, and it is compared without regard
        // to case.
        if (entry.getIconType().equalsIgnoreCase("directory_icon") || entry.getIconType().equalsIgnoreCase("directory_up")) {
            activity.currentFolder = new File(entry.getPath());
            activity.loadFileList(activity.currentFolder);
        } else {
            activity.openItemActions(entry);
        }
    }
}

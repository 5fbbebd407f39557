/*
 * Handles row taps in the folder chooser. Directory and parent-folder rows navigate by setting the
 * chooser's current folder and listing it again; any other row is ignored.
 */
package com.velnora.RarZip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderChooser chooser;

    FolderItemClickListener(FolderChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        FileEntry entry = chooser.m_folderAdapter.getEntry(position);

        // The icon type decides navigation and is compared without regard to case.
        if (entry.getIconType().equalsIgnoreCase("directory_icon") || entry.getIconType().equalsIgnoreCase("directory_up")) {
            chooser.currentFolder = new File(entry.getPath());
            chooser.listFolder(chooser.currentFolder);
        }
    }
}

package com.velnora.RarZip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Only directory rows and the "up" row navigate. Clicks on other rows do nothing.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderChooser chooser;

    FolderItemClickListener(FolderChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        FileEntry index = chooser.m_folderAdapter.getEntry(position);

        if (index.getIconType().equalsIgnoreCase("directory_icon") || index.getIconType().equalsIgnoreCase("directory_up")) {
            chooser.currentFolder = new File(index.getPath());
            chooser.listFolder(chooser.currentFolder);
        }
    }
}

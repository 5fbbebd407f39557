/*
 * Returns its row's entry to the adapter's FolderChooser as the selected path.
 */
package com.velnora.RarZip;

import android.view.View;

class FolderEntryClickListener implements View.OnClickListener {
    final FolderChooserAdapter adapter;
    final FileEntry entry;

    FolderEntryClickListener(FolderChooserAdapter adapter, FileEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        adapter.chooser.returnSelectedPath(adapter.asEntry(entry));
    }
}

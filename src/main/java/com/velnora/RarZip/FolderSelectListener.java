/*
 * Handles the folder chooser's storage spinner. The chosen label is treated as a path, saved under
 * prefFolderStorage, and listed as the new current folder.
 */
package com.velnora.RarZip;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderSelectListener implements AdapterView.OnItemSelectedListener {
    final FolderChooser chooser;
    final SharedPreferences.Editor editor;

    FolderSelectListener(FolderChooser chooser, SharedPreferences.Editor editor) {
        this.chooser = chooser;
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selected = parent.getItemAtPosition(pos).toString();
        editor.putString("prefFolderStorage", selected);
        // apply saves the preference asynchronously, so listing the folder does not wait on
        // storage.
        editor.apply();
        chooser.currentFolder = new File(selected);
        chooser.listFolder(new File(selected));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

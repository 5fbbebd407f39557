package com.velnora.RarZip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Builds the archive file name and starts compression with the current selection.
 */
class CreateArchiveListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText nameField;
    final EditText extensionField;
    final Spinner spinner;
    final AlertDialog dialog;
    final EditText passwordField;

    CreateArchiveListener(MainActivity activity, EditText nameField, EditText extensionField, Spinner spinner, AlertDialog dialog, EditText passwordField) {
        this.activity = activity;
        this.nameField = nameField;
        this.extensionField = extensionField;
        this.spinner = spinner;
        this.dialog = dialog;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        String archiveName = nameField.getText().toString();
        String archiveExtension = extensionField.getText().toString();
        String const_extension = spinner.getSelectedItem().toString().toLowerCase();

        // The spinner label "7zip" is mapped to the file extension "7z".
        if (const_extension.equals("7zip"))
            const_extension = "7z";

        // The extension is appended only if it is missing. For example, "a" becomes "a.zip", while
        // "a.zip" stays the same.
        if (!ArchiveTypes.getExtension(archiveExtension).equals(const_extension)) {
            archiveExtension += "." + const_extension;
        }

        dialog.dismiss();
        activity.startCompress(archiveName,
                archiveExtension,
                passwordField.getText().toString(),
                spinner.getSelectedItem().toString(),
                activity.selectedItems);
    }
}

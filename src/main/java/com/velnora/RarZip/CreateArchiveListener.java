/*
 * Confirms the create-archive dialog. It reads the destination, file name, format and password
 * from the dialog's fields and makes sure the name ends in the format's extension. It then closes
 * the dialog and starts compressing the activity's selected items.
 */
package com.velnora.RarZip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

class CreateArchiveListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText pathField;
    final EditText fileNameField;
    final Spinner spinner;
    final AlertDialog dialog;
    final EditText passwordField;

    CreateArchiveListener(MainActivity activity, EditText pathField, EditText fileNameField, Spinner spinner, AlertDialog dialog, EditText passwordField) {
        this.activity = activity;
        this.pathField = pathField;
        this.fileNameField = fileNameField;
        this.spinner = spinner;
        this.dialog = dialog;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        String destinationPath = pathField.getText().toString();
        String archiveFileName = fileNameField.getText().toString();
        // The lowercased spinner label is the extension, except for 7zip, whose extension is 7z.
        // For example, Zip gives zip.
        String formatExtension = spinner.getSelectedItem().toString().toLowerCase();

        if (formatExtension.equals("7zip"))
            formatExtension = "7z";

        // The extension is appended only when getExtension does not already return it. For
        // example, "backup" with Zip becomes "backup.zip".
        if (!ArchiveTypes.getExtension(archiveFileName).equals(formatExtension)) {
            archiveFileName += "." + formatExtension;
        }

        dialog.dismiss();
        activity.startCompress(destinationPath,
                archiveFileName,
                passwordField.getText().toString(),
                spinner.getSelectedItem().toString(),
                activity.selectedItems);
    }
}

/*
 * Reads the password typed into the extract password field, stores it on the activity, and starts
 * the pending extraction of the selected item into the selected path.
 */
package com.velnora.RarZip;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final View view;

    PasswordConfirmListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is looked up in the view given at construction, so that view must contain
        // tbExtractPassword.
        EditText passwordInput = (EditText) view.findViewById(R.id.tbExtractPassword);
        activity.archivePassword = passwordInput.getText().toString();
        // hasPassword is set to false here, the opposite of what the cancel handler sets.
        activity.hasPassword = false;

        // Only the two extract operations continue. For Compress, the password is stored but
        // nothing is started.
        if (activity.currentOperation == OperationType.Extract) {
            activity.extractArchive(activity.selectedItem, activity.selectedPath);
        } else if (activity.currentOperation == OperationType.ExtractOther) {
            activity.extractOther(activity.selectedItem, activity.selectedPath);
        }
    }
}

/*
 * Closes the given dialog, then opens the activity's extract dialog with null as its argument.
 */
package com.velnora.RarZip;

import android.app.AlertDialog;
import android.view.View;

class ShowExtractDialogListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ShowExtractDialogListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.ShowExtractDialog(null);
    }
}

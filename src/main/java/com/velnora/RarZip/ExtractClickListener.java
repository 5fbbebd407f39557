/*
 * Closes the progress dialog and opens the dialog that fits the current operation: the
 * create-archive dialog after a compress, or the extract dialog after either kind of extract.
 */
package com.velnora.RarZip;

import android.view.View;

class ExtractClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExtractClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.dismiss();
        if (activity.currentOperation == OperationType.Compress) {
            activity.showCreateArchiveDialog();
        } else if (activity.currentOperation == OperationType.Extract | activity.currentOperation == OperationType.ExtractOther) {
            activity.ShowExtractDialog(null);
        }
    }
}

/*
 * Handles the cancel button: it cancels whichever task matches the activity's currentOperation and
 * retitles the progress dialog.
 */
package com.velnora.RarZip;

import android.view.View;

class CancelOperationListener implements View.OnClickListener {
    final MainActivity activity;

    CancelOperationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //cancel task
        if (activity.currentOperation == OperationType.Compress) {
            activity.compressTask.cancel(true);
        } else if (activity.currentOperation == OperationType.Extract) {
            activity.extractTask.cancel(true);
        } else if (activity.currentOperation == OperationType.ExtractOther) {
            activity.extractOtherTask.cancel(true);
        }

        // The title changes at once, even though the task may keep running until it notices the
        // cancel.
        activity.progressDialog.setTitle("Cancelling...");
    }
}

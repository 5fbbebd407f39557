/*
 * Starts the FolderChooser screen for a result, tagged with the activity's pickPathRequestCode so
 * the activity can recognise the reply.
 */
package com.velnora.RarZip;

import android.content.Intent;
import android.view.View;

class OpenFolderListener implements View.OnClickListener {
    final MainActivity activity;

    OpenFolderListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent filePicker = new Intent(activity, FolderChooser.class);
        activity.startActivityForResult(filePicker, activity.pickPathRequestCode);
    }
}

/*
 * Opens the activity's browser on the item held in the activity's selectedItem field, read when
 * the click happens.
 */
package com.velnora.RarZip;

import android.view.View;

class ArchiveActionListener implements View.OnClickListener {
    final MainActivity activity;

    ArchiveActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBrowser(activity.selectedItem);
    }
}

/*
 * Clears the activity's archive password and sets hasPassword to true, without starting any
 * extraction.
 */
package com.velnora.RarZip;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PasswordCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.archivePassword = "";
        activity.hasPassword = true;
    }
}

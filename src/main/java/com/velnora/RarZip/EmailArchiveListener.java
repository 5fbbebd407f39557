/*
 * Emails the activity's currently selected item: EmailSender gets the item's path and a message
 * naming its file.
 */
package com.velnora.RarZip;

import android.view.View;

class EmailArchiveListener implements View.OnClickListener {
    final MainActivity activity;

    EmailArchiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmailSender emailSender = new EmailSender(activity);
        String subject = FileUtils.getFileName(activity.selectedItem.getPath());
        String[] collection = new String[]{activity.selectedItem.getPath()};
        emailSender.sendEmail("", "Email archive...", "Emailing " + subject, "", collection);
    }
}

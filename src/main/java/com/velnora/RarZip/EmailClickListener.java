/*
 * Closes the activity's progress dialog, then gives EmailSender the activity's outputPath together
 * with text naming that file.
 */
package com.velnora.RarZip;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final MainActivity activity;

    EmailClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.dismiss();
        EmailSender emailSender = new EmailSender(activity);
        String subject = FileUtils.getFileName(activity.outputPath);
        String[] collection = new String[]{activity.outputPath};
        emailSender.sendEmail("", "Email archive...", "Emailing " + subject, "", collection);
    }
}

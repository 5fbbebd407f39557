/*
 * Builds a single send-multiple intent that carries one recipient, a subject, a body and every
 * given path as a file URI attachment. It then starts the intent through a chooser with the given
 * title, so the user picks the app that sends it.
 */
package com.velnora.RarZip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands an email with attached files to whichever app the user picks.
 */
public class EmailSender {
    final Activity activity;

    public EmailSender(Activity activity) {
        this.activity = activity;
    }

    public void sendEmail(String to, String chooserTitle, String subject, String text, String[] filePaths) {
        ArrayList<Uri> attachments = new ArrayList<>();
        // Attachments keep the order of the paths given; an empty array sends the mail with no
        // attachments.
        for (String path : filePaths)
            attachments.add(Uri.fromFile(new File(path)));

        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The message/rfc822 type offers the intent to apps that handle mail.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, text);
        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        activity.startActivity(Intent.createChooser(email, chooserTitle));
    }
}

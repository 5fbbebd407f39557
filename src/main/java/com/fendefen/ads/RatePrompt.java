/*
 * Shows a rate-this-app dialog once enough time has passed, keeping its schedule in the default
 * SharedPreferences under shouldAsk and installTime. start must run first: it sets the context,
 * prefs and editor that the other methods use. The three dialog buttons route through listener
 * classes to openStore, declineRating or remindLater. The first two clear shouldAsk, while the
 * last moves installTime so that the prompt returns later.
 */
package com.fendefen.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

//*****************************************************************************
// INSTRUCTIONS
// - To enable a App Rate prompt, call the following code:

//     RatePrompt ratePrompt = new RatePrompt();
//     ratePrompt.start(context);

//*****************************************************************************

public class RatePrompt {
    /**
     * These fields are all set by start, and every other method depends on them.
     */
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Each button gets a listener holding this object, so a button press calls back into this
     * object's methods.
     */
    public void showRatePrompt() {
        // Create the dialog with options
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Do you love " + context.getResources().getString(Strings.app_name) + "?");
        builder.setMessage("If you find the app useful, please review it. Your support means a lot to us!");

        // positive (i.e. review)
        builder.setPositiveButton("Review", new ReviewClickListener(this));

        // negative (i.e. no)
        builder.setNegativeButton("No", new DeclineClickListener(this));

        // neutral (i.e. later)
        builder.setNeutralButton("Ask me later", new RemindLaterClickListener(this));

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void start(Context context) {
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = this.prefs.edit();

        // Once shouldAsk is false, start returns without reading installTime, so declining or
        // opening the store ends the prompts for good.
        boolean shouldAsk = prefs.getBoolean("shouldAsk", true);
        if (shouldAsk) {
            long installTime = prefs.getLong("installTime", -1);
            // The first run only records the time; no dialog appears until a later start call.
            if (installTime == -1) {
                editor.putLong("installTime", System.currentTimeMillis()).apply();
            } else {
                long diff = System.currentTimeMillis() - installTime;
                // 12 hours
                if (diff >= 43200000) {
                    // Closing the dialog without pressing a button changes no preference, so the
                    // prompt appears again on the next start.
                    showRatePrompt();
                }
            }
        }
    }

    public void openStore() {
        // Saved before the store page is opened, so the prompt stops even if the user never rates.
        editor.putBoolean("shouldAsk", false).apply();

        String id = context.getPackageName();
        String storeURL = "https://play.google.com/store/apps/details?id=" + id;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeURL));
        context.startActivity(intent);
    }

    public void declineRating() {
        editor.putBoolean("shouldAsk", false).apply();

    }

    public void remindLater() {
        // The prompt is due 12 hours after installTime; the 6 hours count from now
        long installTime = System.currentTimeMillis() - 43200000;
        // postpone by 6 hours
        installTime += 21600000;
        // putLong is not applied on its own; the apply on the same editor in the next line writes
        // both values. Example: pressed at time T, the stored value is T minus 6 hours, so start
        // shows the prompt again once the clock reaches T plus 6 hours.
        editor.putLong("installTime", installTime);
        editor.putBoolean("shouldAsk", true).apply();
    }
}

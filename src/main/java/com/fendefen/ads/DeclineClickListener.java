/*
 * Handles the rate prompt's No button by calling declineRating, which turns off future prompts.
 */
package com.fendefen.ads;

import android.content.DialogInterface;

class DeclineClickListener implements DialogInterface.OnClickListener {
    final RatePrompt ratePrompt;

    DeclineClickListener(RatePrompt ratePrompt) {
        this.ratePrompt = ratePrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ratePrompt.declineRating();
    }
}

/*
 * Handles the rate prompt's "Ask me later" button by calling remindLater, which postpones the next
 * prompt.
 */
package com.fendefen.ads;

import android.content.DialogInterface;

class RemindLaterClickListener implements DialogInterface.OnClickListener {
    final RatePrompt ratePrompt;

    RemindLaterClickListener(RatePrompt ratePrompt) {
        this.ratePrompt = ratePrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ratePrompt.remindLater();
    }
}

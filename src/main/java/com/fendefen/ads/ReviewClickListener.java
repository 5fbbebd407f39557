/*
 * Handles the rate prompt's positive button by calling openStore, which stops future prompts and
 * opens the store page.
 */
package com.fendefen.ads;

import android.content.DialogInterface;

class ReviewClickListener implements DialogInterface.OnClickListener {
    final RatePrompt ratePrompt;

    ReviewClickListener(RatePrompt ratePrompt) {
        this.ratePrompt = ratePrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ratePrompt.openStore();
    }
}

/*
 * Click listener for the ad dialog's close button; a click dismisses the dialog given at
 * construction and does nothing else.
 */
package com.fendefen.ads;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdController adController;
    final AlertDialog dialog;

    DismissClickListener(AdController adController, AlertDialog dialog) {
        this.adController = adController;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

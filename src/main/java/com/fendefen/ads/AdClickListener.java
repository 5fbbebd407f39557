/*
 * Opens the Play Store details page of the app named in the controller's ad data when the ad view
 * is clicked, starting a view intent from the held activity.
 */
package com.fendefen.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {
    final AdController adController;
    final Activity activity;

    AdClickListener(AdController adController, Activity activity) {
        this.adController = adController;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The package id is read at click time, so the page matches whatever ad data the
        // controller holds then.
        String storeURL = "https://play.google.com/store/apps/details?id=" + adController.adData.promotedApp;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeURL));
        activity.startActivity(intent);
    }
}

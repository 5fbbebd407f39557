/*
 * Loads one ad description from a remote service and shows it as a dialog. fetchAd starts an
 * AdFetchTask for the GetAd URL, and onResponse parses the reply into a fresh AdData. For a
 * promotion whose app is not yet installed, onResponse also starts an ImageDownloadTask whose
 * result arrives in onImageLoaded. Each loading path ends in finishLoading, which marks the shared
 * adData ready and passes it to the AdDataCallback. showAd must come after that: it does nothing
 * until ready is set, then builds the dialog and reports the display with a ShowAd request.
 */
package com.fendefen.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdController implements BitmapCallback, AdResponseListener {

    /**
     * Set by fetchAd so that onResponse can check whether the promoted app is installed.
     */
    private Context context;
    private AdDataCallback callback;
    private AppInstalledChecker appChecker;
    /**
     * Last path segment of both the GetAd and ShowAd URLs.
     */
    String adKey = "";
    String baseUrl = "http://adservice.example/api/service.svc";
    /**
     * Null until the first GetAd reply, then replaced by a new object on every GetAd reply.
     */
    AdData adData;

    public AdController(AdDataCallback callback, String adKey) {
        this.callback = callback;
        appChecker = new AppInstalledChecker();
        this.adKey = adKey;
    }

    /**
     * The only place the callback fires; ready is set first so the callback can hand the data
     * straight to showAd.
     */
    public void finishLoading() {
        adData.ready = true;
        callback.onAdDataReady(adData);
    }

    /**
     * bg is the colour int for the dialog background and fg the colour for the title, description
     * and footer text.
     */
    public void showAd(Activity activity, int bg, int fg) {
        if (adData.ready) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(Layouts.default_ad_layout, null);

            TextView tvTitle = (TextView) view.findViewById(ViewIds.tvTitle);
            TextView tvDescription = (TextView) view.findViewById(ViewIds.tvDescription);
            TextView tvFooter = (TextView) view.findViewById(ViewIds.tvFooter);
            ImageView ivImage = (ImageView) view.findViewById(ViewIds.ivImage);
            tvTitle.setText(adData.title);
            tvTitle.setTextColor(fg);
            tvFooter.setTextColor(fg);
            tvDescription.setText(adData.description);
            tvDescription.setTextColor(fg);
            ivImage.setImageBitmap(adData.image);
            builder.setView(view);
            view.setBackgroundColor(bg);

            // The dialog is created before the loop so that the close listener can hold a
            // reference to it.
            final AlertDialog dialog = builder.create();

            // The close button dismisses the dialog; every other child opens the ad
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only direct children of the inflated root get listeners here; views nested
                // deeper get none from this loop.
                View layoutChild = ((ViewGroup) view).getChildAt(i);
                int id = layoutChild.getId();
                if (id == ViewIds.btnClose) {
                    layoutChild.setOnClickListener(new DismissClickListener(this, dialog));
                    continue;
                }
                layoutChild.setOnClickListener(new AdClickListener(this, activity));
            }
            dialog.show();

            // Reports the display to the service; the reply comes back through onResponse like any
            // other request.
            String adPostUrl = baseUrl + "/ShowAd/" + activity.getPackageName() + "/" + adKey;
            new AdFetchTask(this).execute(new String[]{adPostUrl});


            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            // The cap uses physical pixels, not the dp height computed above.
            float maxHeight = displayMetrics.heightPixels;
            double imageHeight = adData.image.getHeight();
            double imageWidth = adData.image.getWidth();
            // Limit the image to a third of the screen height
            if (imageHeight > maxHeight / 3) {
                // Example: a 1920-pixel-high screen caps the image at 640; an 800 by 1000 image
                // gives a factor of 0.64 and is laid out at 512 by 640, keeping its proportions.
                double scalingFactor = maxHeight/3/imageHeight;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (imageWidth * scalingFactor), (int) (imageHeight * scalingFactor));
                // The new params replace the layout's own, so the image's placement below the
                // title and its horizontal centring have to be set again here.
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.tvTitle);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                ivImage.setLayoutParams(layoutParams);
            }
        }
    }

    public void fetchAd(Context context) {
        this.context = context;
        try {
            // The URL has the form baseUrl/GetAd/<app package>/<adKey>, and the reply arrives in
            // onResponse on the main thread.
            String adPostUrl = baseUrl + "/GetAd/" + context.getPackageName() + "/" + adKey;
            new AdFetchTask(this).execute(new String[]{adPostUrl});
        } catch (Exception ex) {
            adData.type = AdType.Default;
            finishLoading();
        }
    }


    @Override
    public void onImageLoaded(Bitmap image) {
        // A null image means the download or decode failed, so the ad falls back to Default
        // instead of becoming a promotion without a picture.
        if (image != null) {
            adData.image = image;
        }
        else {
            adData.type = AdType.Default;
        }
        finishLoading();
    }

    @Override
    public void onResponse(String result, String url) {
        // Only GetAd replies are parsed, so the ShowAd reply sent from showAd leaves the current
        // adData intact.
        if (url.contains("/GetAd/")) {
            adData = new AdData();
            try {
                // Keeps the text from the first { to the last } inclusive, so x{"Type":"default"}y
                // becomes {"Type":"default"}. If the reply has no brace, substring gets -1 and
                // throws, which lands in the catch.
                JSONObject adJSON = new JSONObject(result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1));
                String type = adJSON.getString("Type");
                // A Type other than the three listed leaves adData.type null, and loading then
                // finishes as it does for a default ad.
                if (type.equals("default")) {
                    adData.type = AdType.Default;
                }
                else if (type.equals("promotion")) {
                    adData.type = AdType.Promotion;
                }
                else if (type.equals("disabled")) {
                    adData.type = AdType.Disabled;
                }

                adData.ready = false;

                if (adData.type == AdType.Promotion) {
                    adData.promotedApp = adJSON.getString("PromotedApp");
                    // A promotion for an app that is already on the device is downgraded to
                    // Default instead of being shown.
                    if (!appChecker.isAppInstalled(context, adData.promotedApp)) {
                        adData.description = adJSON.getString("Description");
                        adData.title = adJSON.getString("Title");
                        // finishLoading is deferred to onImageLoaded, so ready stays false until
                        // the image arrives.
                        new ImageDownloadTask(this).execute(new String[]{adJSON.getString("Image")});
                    }
                    else {
                        adData.type = AdType.Default;
                        finishLoading();
                    }
                }
                else {
                    finishLoading();
                }
            }
            catch (Exception e) {
                // Missing keys, malformed JSON or an empty reply all end here as a Default ad that
                // still finishes loading.
                adData.type = AdType.Default;
                finishLoading();
            }
        }
    }
}

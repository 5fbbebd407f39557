/*
 * Receives the downloaded ad image, or null if it could not be loaded.
 */
package com.fendefen.ads;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onImageLoaded(Bitmap outputBitmap);
}

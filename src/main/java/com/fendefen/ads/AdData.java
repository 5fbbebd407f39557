/*
 * Mutable holder for one fetched ad, filled by AdController step by step.
 */
package com.fendefen.ads;

import android.graphics.Bitmap;

public class AdData {
    public AdType type;
    public String promotedApp;
    public String title;
    public String description;
    public Bitmap image;
    public Boolean ready = false;
}

/*
 * Receives the ad once AdController has finished loading it, whatever type it ended as.
 */
package com.fendefen.ads;

public interface AdDataCallback {
    void onAdDataReady(AdData data);
}

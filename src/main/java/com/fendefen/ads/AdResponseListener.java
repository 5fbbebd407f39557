/*
 * Callback for AdFetchTask that gets the response body along with the requested URL.
 */
package com.fendefen.ads;

public interface AdResponseListener {
    void onResponse(String result, String url);
}

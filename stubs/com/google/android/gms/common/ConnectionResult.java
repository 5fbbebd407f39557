/*
 * Stand-in for Play services' ConnectionResult (Play services are not served): the version, the
 * status code and the resolution that com.google.android.gms.common.g parcels.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    final int b;
    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution) {
        this.b = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int b() {
        return statusCode;
    }

    public PendingIntent c() {
        return resolution;
    }
}

/*
 * Stand-in for Play services' ConnectionResult (Play services are not served): the version, the
 * status code and the resolution that com.google.android.gms.common.g parcels. It is a Parcelable
 * that hands its parcelling to g, its CREATOR.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new g();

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        g.a(this, out, flags);
    }
}

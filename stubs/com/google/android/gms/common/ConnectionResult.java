/*
 * Stand-in for Play services' ConnectionResult: the version, the status code and the resolution
 * that ConnectionResultCreator parcels. It is a Parcelable that hands its parcelling to
 * ConnectionResultCreator, its CREATOR. The served play-services-basement AAR parcels its own
 * ConnectionResult through a creator of its own and has no (version, status, resolution)
 * constructor, so neither it nor the safeparcel classes that come in the same AAR are used.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionResult implements Parcelable {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();

    final int mVersionCode;
    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution) {
        this.mVersionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ConnectionResultCreator.writeToParcel(this, out, flags);
    }
}

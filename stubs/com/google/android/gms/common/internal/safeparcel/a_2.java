/*
 * Stand-in for Play services' safeparcel reader: reads what the writer c writes.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 {
    /** Reads an object's header; returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int id = parcel.readInt();
        if (id != c.OBJECT_ID)
            throw new b_2("Expected object header, got 0x" + Integer.toHexString(id), parcel);
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads a field's header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int a(int header) {
        return header;
    }

    /** Skips the field's value. */
    public static void b(Parcel parcel, int header) {
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    public static int d(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    /** An empty field gives null. */
    public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int length = parcel.readInt();
        if (length == 0)
            return null;
        int end = parcel.dataPosition() + length;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }
}

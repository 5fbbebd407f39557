/*
 * Checks ConnectionResultCreator's SafeParcel layout. It makes a full Parcel round trip of fields
 * 1 to 3, with a resolution and without one. It checks that an unknown field id is skipped, and
 * that a declared length too short for the fields ends in the overread error.
 */
package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionResultParcelTest {
    static ConnectionResult read(Parcel parcel) {
        // Rewinds to the object header that each test writes at position 0.
        parcel.setDataPosition(0);
        return new ConnectionResultCreator().createFromParcel(parcel);
    }

    @Test
    public void writesAndReadsBackAllThreeFields() {
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 7, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        for (PendingIntent given : new PendingIntent[] {resolution, null}) {
            Parcel parcel = Parcel.obtain();
            // writeParcelable and readParcelable go through ConnectionResult's Parcelable path
            // rather than calling the creator directly. The loop's null case shows that an absent
            // resolution comes back as null.
            parcel.writeParcelable(new ConnectionResult(1, 4, given), 0);
            parcel.setDataPosition(0);

            ConnectionResult back = parcel.readParcelable(ConnectionResult.class.getClassLoader());

            assertEquals(1, back.mVersionCode);
            assertEquals(4, back.getErrorCode());
            assertEquals(given, back.getResolution());
        }
    }

    @Test
    public void skipsAFieldItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 2);
        // Field 9 has no case in the reader, so its int is skipped and fields 1 and 2 on either
        // side still land.
        SafeParcelWriter.writeInt(parcel, 9, 99);
        SafeParcelWriter.writeInt(parcel, 2, 8);
        SafeParcelWriter.finishObjectHeader(parcel, start);

        ConnectionResult back = read(parcel);

        assertEquals(2, back.mVersionCode);
        assertEquals(8, back.getErrorCode());
    }

    @Test
    public void failsWhenTheDeclaredLengthEndsInsideAField() {
        Parcel parcel = Parcel.obtain();
        ConnectionResultCreator.writeToParcel(new ConnectionResult(1, 4, null), parcel, 0);
        // The header takes bytes 0 to 3 and the length word bytes 4 to 7, so data starts at 8, and
        // a length of 10 gives end 18. Field 1 fills 8 to 15. Since 16 is below 18, the reader
        // goes on through field 2, to position 24, which differs from 18, so it throws.
        parcel.setDataPosition(4);
        parcel.writeInt(10);

        try {
            read(parcel);
            fail();
        } catch (SafeParcelReader.ParseException expected) {
            assertTrue(expected.getMessage().startsWith("Overread allowed size end="));
        }
    }
}

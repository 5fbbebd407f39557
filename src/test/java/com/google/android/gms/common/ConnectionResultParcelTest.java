package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b_2;
import com.google.android.gms.common.internal.safeparcel.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionResultParcelTest {
    static ConnectionResult read(Parcel parcel) {
        parcel.setDataPosition(0);
        return (ConnectionResult) new g().createFromParcel(parcel);
    }

    @Test
    public void writesAndReadsBackAllThreeFields() {
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 7, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        for (PendingIntent given : new PendingIntent[] {resolution, null}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(new ConnectionResult(1, 4, given), 0);
            parcel.setDataPosition(0);

            ConnectionResult back = parcel.readParcelable(ConnectionResult.class.getClassLoader());

            assertEquals(1, back.b);
            assertEquals(4, back.b());
            assertEquals(given, back.c());
        }
    }

    @Test
    public void skipsAFieldItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        int start = c.a(parcel);
        c.a(parcel, 1, 2);
        c.a(parcel, 9, 99);
        c.a(parcel, 2, 8);
        c.a(parcel, start);

        ConnectionResult back = read(parcel);

        assertEquals(2, back.b);
        assertEquals(8, back.b());
    }

    @Test
    public void failsWhenTheDeclaredLengthEndsInsideAField() {
        Parcel parcel = Parcel.obtain();
        g.a(new ConnectionResult(1, 4, null), parcel, 0);
        parcel.setDataPosition(4);
        parcel.writeInt(10);

        try {
            read(parcel);
            fail();
        } catch (b_2 expected) {
            assertTrue(expected.getMessage().startsWith("Overread allowed size end="));
        }
    }
}

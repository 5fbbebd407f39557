package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b_2;
import com.google.android.gms.common.internal.safeparcel.c;

/**
 * Parcelable creator for ConnectionResult, reading and writing the same three numbered fields.
 */
public class g
  implements Parcelable.Creator
{
  static void a(ConnectionResult paramConnectionResult, Parcel paramParcel, int paramInt)
  {
    // The returned header position is passed back at the end so the total length can be filled in.
    int i = c.a(paramParcel);
    c.a(paramParcel, 1, paramConnectionResult.b);
    c.a(paramParcel, 2, paramConnectionResult.b());
    // Field 3 may hold a null PendingIntent; the false flag controls how a null is written.
    c.a(paramParcel, 3, paramConnectionResult.c(), paramInt, false);
    c.a(paramParcel, i);
  }
  
  public ConnectionResult a(Parcel paramParcel)
  {
    PendingIntent localPendingIntent = null;
    int i = a_2.b(paramParcel);
    int j = 0;
    int k = 0;
    // Fields can arrive in any order; ids without a case are skipped, so an absent field keeps its
    // default of 0 or null.
    while (paramParcel.dataPosition() < i)
    {
      int m = a_2.a(paramParcel);
      switch (a_2.a(m))
      {
      default: 
        a_2.b(paramParcel, m);
        break;
      case 1: 
        k = a_2.d(paramParcel, m);
        break;
      case 2: 
        j = a_2.d(paramParcel, m);
        break;
      case 3: 
        localPendingIntent = (PendingIntent)a_2.a(paramParcel, m, PendingIntent.CREATOR);
      }
    }
    // Stopping past the declared end means a field ran over the object's length, so the read
    // fails.
    if (paramParcel.dataPosition() != i) {
      throw new b_2("Overread allowed size end=" + i, paramParcel);
    }
    // Field 1 is passed first and field 2 second to the constructor.
    return new ConnectionResult(k, j, localPendingIntent);
  }
  
  public ConnectionResult[] a(int paramInt)
  {
    return new ConnectionResult[paramInt];
  }

  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return a(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return a(paramInt);
  }
}

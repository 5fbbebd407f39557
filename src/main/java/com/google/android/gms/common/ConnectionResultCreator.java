/*
 * Encodes a ConnectionResult as a safeparcel object and decodes it: writeToParcel writes version,
 * status code and resolution as fields 1 to 3, and createFromParcel reads fields in any order up
 * to the object's recorded end.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConnectionResultCreator
  implements Parcelable.Creator<ConnectionResult>
{
  static void writeToParcel(ConnectionResult connectionResult, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, connectionResult.mVersionCode);
    SafeParcelWriter.writeInt(parcel, 2, connectionResult.getErrorCode());
    // With writeNull false, a null resolution writes no field 3; the reader then leaves it null.
    SafeParcelWriter.writeParcelable(parcel, 3, connectionResult.getResolution(), flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
  
  public ConnectionResult createFromParcel(Parcel parcel)
  {
    PendingIntent resolution = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Fields absent from the parcel keep these defaults.
    int statusCode = 0;
    int versionCode = 0;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default: 
        // Jumps past ids this reader does not know, using the field's own length.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1: 
        versionCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 2: 
        statusCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 3: 
        resolution = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
      }
    }
    // A field length running past end leaves the position beyond it, which fails here.
    if (parcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    return new ConnectionResult(versionCode, statusCode, resolution);
  }
  
  public ConnectionResult[] newArray(int size)
  {
    return new ConnectionResult[size];
  }
}

/*
 * Rebuilds a Status from a field-tagged parcel by reading header ints until the data position
 * reaches the bound returned by SafeParcelReader.u. Each header is dispatched on its low 16 bits.
 * Tags 1 to 4 fill code, message, pending intent and connection result, tag 1000 fills version,
 * and any other tag is passed to SafeParcelReader.t.
 */
package api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator<Status> {
    @Override
    public final Status createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.u(parcel);
        PendingIntent pendingIntent = null;
        String message = null;
        ConnectionResult connectionResult = null;
        int code = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    code = SafeParcelReader.q(parcel, readInt);
                    break;
                case 2:
                    message = SafeParcelReader.f(parcel, readInt);
                    break;
                case 3:
                    // Nested parcelables are read through their own CREATOR objects, so this and
                    // the ConnectionResult case depend on those types' parcel formats.
                    pendingIntent = (PendingIntent) SafeParcelReader.e(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 4:
                    connectionResult = (ConnectionResult) SafeParcelReader.e(parcel, readInt, ConnectionResult.CREATOR);
                    break;
                case 1000:
                    version = SafeParcelReader.q(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.t(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        // Version is passed first even though its tag is 1000; any field missing from the parcel
        // stays 0 or null here.
        return new Status(version, code, message, pendingIntent, connectionResult);
    }

    @Override
    public final Status[] newArray(int i) {
        return new Status[i];
    }
}

/*
 * Rebuilds a Scope from a field-tagged parcel. It reads header ints until the data position
 * reaches the bound returned by SafeParcelReader.u. Field 1 gives an int and field 2 a string, and
 * any other field is handed to SafeParcelReader.t.
 */
package api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.u(parcel);
        int i = 0;
        String scope = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast to char keeps only the header's low 16 bits, so the case labels match the
            // field number whatever the high bits hold.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.q(parcel, readInt);
                    break;
                case 2:
                    scope = SafeParcelReader.f(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.t(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        // A field absent from the parcel leaves i at 0 or scope at null.
        return new Scope(scope, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}

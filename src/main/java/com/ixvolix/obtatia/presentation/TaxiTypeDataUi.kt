/*
 * Links each TaxiType to the icon, title and description resources used to display it. Each
 * constant crosses a Parcel as its name only and is looked up again with valueOf. TaxiTypeUi
 * reuses this reader and writer inside its own parcel.
 */
package com.ixvolix.obtatia.presentation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixvolix.belvotra.R
import com.ixvolix.commons.obtatia.TaxiType

enum class TaxiTypeDataUi(
    val type: TaxiType,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int
) : Parcelable {

    Standard(
        TaxiType.Standard,
        R.drawable.ic_logo_taxi,
        R.string.obtatia_taxi_type_standard_title,
        R.string.obtatia_taxi_type_standard_description
    ),
    Big(
        TaxiType.Big,
        R.drawable.ic_obtatia_taxi_type_large,
        R.string.obtatia_taxi_type_large_title,
        R.string.obtatia_taxi_type_large_description
    ),
    LimitedMobilityCompatible(
        TaxiType.LimitedMobilityCompatible,
        R.drawable.ic_obtatia_taxi_type_prm,
        R.string.obtatia_taxi_type_prm_title,
        R.string.obtatia_taxi_type_prm_description
    );

    /**
     * The companion object itself is the Creator, so it is reachable as TaxiTypeDataUi.CREATOR,
     * which TaxiTypeUi calls directly.
     */
    companion object CREATOR : Parcelable.Creator<TaxiTypeDataUi> {
        override fun createFromParcel(parcel: Parcel): TaxiTypeDataUi {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a constant breaks parcels written under the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TaxiTypeDataUi?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writing the name rather than the ordinal keeps parcels readable when constants are
     * reordered.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}

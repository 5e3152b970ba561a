/*
 * Bundles a shared service's id, slug and two enum classifications into one Parcelable, written in
 * a fixed order that createFromParcel reads back in the same order.
 */
package com.ixvolix.commons.sharedservices

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.transport.Slug

data class SharedServiceInfo(
    val id: SharedServiceId,
    val slug: Slug,
    val type: SharedServiceLocationType,
    val areaType: AreaType,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        slug.writeToParcel(parcel, flags)
        // Enums travel as constant names; on reading, enumValueOf throws IllegalArgumentException
        // for a name with no matching constant.
        parcel.writeString(type.name)
        parcel.writeString(areaType.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SharedServiceInfo> {
        /**
         * Slug is read back as a single string, so this relies on slug.writeToParcel having
         * written exactly one string.
         */
        override fun createFromParcel(parcel: Parcel): SharedServiceInfo = SharedServiceInfo(
            id = SharedServiceId.CREATOR.createFromParcel(parcel),
            slug = Slug(parcel.readString()!!),
            type = enumValueOf<SharedServiceLocationType>(parcel.readString()!!),
            areaType = enumValueOf<AreaType>(parcel.readString()!!),
        )

        override fun newArray(size: Int): Array<SharedServiceInfo?> = arrayOfNulls(size)
    }
}

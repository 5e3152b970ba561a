/*
 * Wraps a favorite's item id string so it can be passed as a Parcelable; the parcel holds just
 * that one string, and reading a null string throws.
 */
package com.ixvolix.commons.user.favorites

import android.os.Parcel
import android.os.Parcelable

data class FavoriteItemId(val itemId: String) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(itemId)
	}

	companion object CREATOR : Parcelable.Creator<FavoriteItemId> {
		override fun createFromParcel(source: Parcel): FavoriteItemId {
			return FavoriteItemId(requireNotNull(source.readString()))
		}

		override fun newArray(size: Int): Array<FavoriteItemId?> {
			return arrayOfNulls(size)
		}
	}

}

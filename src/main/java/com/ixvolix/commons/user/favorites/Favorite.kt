/*
 * Models each kind of saved favorite as a subclass of one sealed type, each carrying a favoriteId
 * and an itemId, and makes every subclass Parcelable. Each subclass writes its fields to a Parcel
 * in a fixed order, and its CREATOR reads them back in exactly that order, so the two lists must
 * always change together. Strings read back go through requireNotNull, so a parcel holding a null
 * string throws IllegalArgumentException rather than building a half-filled favorite. Stop,
 * Service and Place also implement FavoriteItem and expose a label that withLabel replaces on a
 * copy.
 */
package com.ixvolix.commons.user.favorites

import android.os.Parcel
import android.os.Parcelable
import app.favorites3.FavoriteItem
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.pridetix.LineIcon

sealed class Favorite: Parcelable {

	abstract val favoriteId: Int
	abstract val itemId: String

	/**
	 * 0 marks the parcels as holding no special objects such as file descriptors.
	 */
	override fun describeContents() = 0

	data class Station(override val favoriteId: Int, override val itemId: String, val code: String, val name: String, val slug: String) : Favorite() {
		override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
			writeInt(favoriteId)
			writeString(itemId)
			writeString(code)
			writeString(name)
			// The slug uses Slug's own parcel format: its value as one string.
			Slug(slug).writeToParcel(dest, flags)
		}

		companion object CREATOR : Parcelable.Creator<Station> {
			/**
			 * Reads fields in the order writeToParcel wrote them; the slug is read as a plain
			 * string and passed through Slug before its value is stored.
			 */
			override fun createFromParcel(source: Parcel): Station = with (source) {
				return Station(
					favoriteId = readInt(),
					itemId = requireNotNull(readString()),
					code = requireNotNull(readString()),
					name = requireNotNull(readString()),
					slug = Slug(requireNotNull(readString())).value
				)
			}

			/**
			 * Used for Parcelable array reads; every entry starts as null.
			 */
			override fun newArray(size: Int): Array<Station?> {
				return arrayOfNulls(size)
			}
		}
	}

	data class Line(override val favoriteId: Int, override val itemId: String, val icon: LineIcon, val shortName: String, val name: String, val slug: String): Favorite() {

		/**
		 * Leaves favoriteId at 0 and passes every other field straight to the primary constructor.
		 */
		constructor(itemId: String, icon: LineIcon, shortName: String, name: String, slug: String)
				: this(0, itemId, icon, shortName, name, slug)

		override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
			writeInt(favoriteId)
			writeString(itemId)
			// writeParcelable records the icon's class name before its contents, which lets
			// readParcelable in CREATOR rebuild the right type with the given class loader.
			writeParcelable(icon, flags)
			writeString(shortName)
			writeString(name)
			Slug(slug).writeToParcel(dest, flags)
		}

		companion object CREATOR : Parcelable.Creator<Line> {
			override fun createFromParcel(source: Parcel): Line = with (source) {
				// The icon is read with Line's class loader; a null icon throws from
				// requireNotNull, just like a null string.
				return Line(
					favoriteId = readInt(),
					itemId = requireNotNull(readString()),
					icon = requireNotNull(readParcelable(Line::class.java.classLoader)),
					shortName = requireNotNull(readString()),
					name = requireNotNull(readString()),
					slug = Slug(requireNotNull(readString())).value
				)
			}

			override fun newArray(size: Int): Array<Line?> {
				return arrayOfNulls(size)
			}
		}

	}

	data class Stop(override val favoriteId: Int, override val itemId: String, override val label: String, val code: String, val name: String, val slug: String) : FavoriteItem, Favorite() {

		/**
		 * Returns a copy that differs only in label; favoriteId, itemId and the other fields are
		 * kept.
		 */
		fun withLabel(label: String) = copy(label = label)

		override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
			writeInt(favoriteId)
			writeString(itemId)
			writeString(label)
			writeString(code)
			writeString(name)
			Slug(slug).writeToParcel(dest, flags)
		}

		companion object CREATOR : Parcelable.Creator<Stop> {
			override fun createFromParcel(source: Parcel): Stop = with (source) {
				return Stop(
					favoriteId = readInt(),
					itemId = requireNotNull(readString()),
					label = requireNotNull(readString()),
					code = requireNotNull(readString()),
					name = requireNotNull(readString()),
					slug = Slug(requireNotNull(readString())).value
				)
			}

			override fun newArray(size: Int): Array<Stop?> {
				return arrayOfNulls(size)
			}
		}

	}

	data class Service(override val favoriteId: Int, override val itemId: String, override val label: String, val code: String, val name: String, val description: String, val isGeoPoint: Boolean, val slug: String) : FavoriteItem, Favorite() {

		fun withLabel(label: String) = copy(label = label)

		override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
			writeInt(favoriteId)
			writeString(itemId)
			writeString(label)
			writeString(code)
			writeString(name)
			writeString(description)
			// The flag goes out as 1 or 0, and CREATOR treats any nonzero int as true.
			writeInt(if (isGeoPoint) 1 else 0)
			Slug(slug).writeToParcel(dest, flags)
		}

		companion object CREATOR : Parcelable.Creator<Service> {
			override fun createFromParcel(source: Parcel): Service = with (source) {
				return Service(
					favoriteId = readInt(),
					itemId = requireNotNull(readString()),
					label = requireNotNull(readString()),
					code = requireNotNull(readString()),
					name = requireNotNull(readString()),
					description = requireNotNull(readString()),
					isGeoPoint = (readInt() != 0),
					slug = Slug(requireNotNull(readString())).value
				)
			}

			override fun newArray(size: Int): Array<Service?> {
				return arrayOfNulls(size)
			}
		}

	}

	data class Place(override val favoriteId: Int, override val itemId: String, val name: String, override val label: String, val address: String, val latitude: Double, val longitude: Double) : FavoriteItem, Favorite() {

		fun withLabel(label: String) = copy(label = label)

		/**
		 * Unlike Stop and Service, name is written before label, and no slug follows; the
		 * coordinates go as two doubles, latitude first.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
			writeInt(favoriteId)
			writeString(itemId)
			writeString(name)
			writeString(label)
			writeString(address)
			writeDouble(latitude)
			writeDouble(longitude)
		}

		companion object CREATOR : Parcelable.Creator<Place> {
			/**
			 * Must mirror writeToParcel: name, then label, then address, latitude and longitude.
			 */
			override fun createFromParcel(source: Parcel): Place = with (source) {
				return Place(
					favoriteId = readInt(),
					itemId = requireNotNull(readString()),
					name = requireNotNull(readString()),
					label = requireNotNull(readString()),
					address = requireNotNull(readString()),
					latitude = readDouble(),
					longitude = readDouble()
				)
			}

			override fun newArray(size: Int): Array<Place?> {
				return arrayOfNulls(size)
			}
		}

	}

}

/*
 * Models search results as one closed hierarchy of four kinds, each carrying a string id through
 * the shared abstract property. Every subclass writes its own toString, equals and hashCode over
 * all of its constructor fields, so two results are equal only when they are the same kind and
 * every field matches. Place alone is Parcelable: it writes its fields in a fixed order that its
 * CREATOR reads back in the same order, with a presence flag before each optional coordinate.
 */
package com.ixvolix.commons.search.domain

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.pridetix.LineIcon

sealed class Searchable {

    /**
     * Every subclass declares this, but equality also checks the other fields, so matching ids
     * alone do not make two results equal.
     */
    abstract val id: String

    /**
     * Station result; equals requires another Station, so a Line with the same id and name is
     * still unequal.
     */
    class Station(
        override val id: String,
        val name: String,
        val slug: String,
    ) : Searchable() {

        override fun toString(): String = "Station(id=$id, name=$name, slug=$slug)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Station) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (slug != other.slug) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            // Folds id, name and slug with the usual 31 multiplier, in the order equals checks
            // them.
            result = 31 * result + name.hashCode()
            result = 31 * result + slug.hashCode()
            return result
        }
    }

    /**
     * Line result; equality and hashing also include icon, so they rely on LineIcon's own equals
     * and hashCode.
     */
    class Line(
        override val id: String,
        val icon: LineIcon,
        val name: String,
        val slug: String,
    ) : Searchable() {

        override fun toString(): String = "Line(id=$id, icon=$icon, name=$name, slug=$slug)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Line) return false

            if (id != other.id) return false
            if (icon != other.icon) return false
            if (name != other.name) return false
            if (slug != other.slug) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + slug.hashCode()
            return result
        }
    }

    class Stop(
        override val id: String,
        val title: String,
        val subtitle: String,
        val tag: String?,
        val slug: String,
    ) : Searchable() {

        override fun toString(): String {
            return "Stop(id=$id, title=$title, subtitle=$subtitle, tag=$tag, slug=$slug)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stop) return false

            if (id != other.id) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (tag != other.tag) return false
            if (slug != other.slug) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + subtitle.hashCode()
            // A null tag adds 0 to the fold, so hashing stays defined when tag is missing; equals
            // still compares tag with null-safe !=.
            result = 31 * result + (tag?.hashCode() ?: 0)
            result = 31 * result + slug.hashCode()
            return result
        }
    }

    /**
     * Place result; name and both coordinates may be null, but id and address must not be, which
     * the CREATOR enforces with !! when reading.
     */
    class Place(
        override val id: String,
        val name: String?,
        val address: String,
        val latitude: Double?,
        val longitude: Double?,
    ) : Searchable(), Parcelable {

        override fun toString(): String {
            return "Place(id=$id, name=$name, address=$address, latitude=$latitude, longitude=$longitude)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Place) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (address != other.address) return false
            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + address.hashCode()
            result = 31 * result + (latitude?.hashCode() ?: 0)
            result = 31 * result + (longitude?.hashCode() ?: 0)
            return result
        }

        override fun describeContents(): Int = 0

        /**
         * Field order here is a contract with createFromParcel. For example, latitude 40.0 with a
         * null longitude ends the parcel with 1, 40.0, 0, so moving or adding a write shifts every
         * later read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(address)
            // Each nullable coordinate is preceded by a 0/1 presence flag.
            if (latitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(latitude)
            }
            if (longitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(longitude)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
                // Reads in the same order writeToParcel wrote. A null id or address in the parcel
                // throws NullPointerException through !!, and a flag of 0 skips the double so the
                // next field lines up.
                override fun createFromParcel(parcel: Parcel): Place = Place(
                    id = parcel.readString()!!,
                    name = parcel.readString(),
                    address = parcel.readString()!!,
                    latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                )

                override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
            }
        }
    }
}

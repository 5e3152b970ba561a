/*
 * Models the home screen's navigation states as a sealed hierarchy that can be written to and
 * restored from an Android Parcel. Each subclass has its own hand-written CREATOR. Each
 * writeToParcel and its matching createFromParcel must handle the same fields in the same order
 * and with the same types. Enum fields travel as their name and are rebuilt with valueOf, so
 * renaming a constant makes older parcels throw on restore. The four detail states that hold a
 * ComingFromSubscreen override resolve to delegate to resolveHistory; every other state inherits
 * the default.
 */
package com.ixvolix.transport.home.ui

import android.os.Parcel
import android.os.Parcelable
import backstack.resolveHistory
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.search.domain.SearchMode
import app.home.map.ComingFromProvider

/**
 * Representation of selections on the home screen.
 */
sealed class HomeNavigationParcelable : Parcelable {
    /**
     * Root, Search, Favorites, Place and AroundDetail do not override this, so resolving any of
     * them, including Root itself, yields Root.
     */
    open fun resolve(): HomeNavigationParcelable = Root

    // region Root
    object Root : HomeNavigationParcelable() {
        /**
         * Zero declares that the parcel carries no file descriptors. Every subclass here returns
         * the same value.
         */
        override fun describeContents() = 0
        /**
         * The int is a placeholder whose value is never inspected. The creator reads and discards
         * it so the parcel's read position stays aligned with what was written.
         */
        override fun writeToParcel(out: Parcel, flags: Int): Unit = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Root> = object : Parcelable.Creator<Root> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                readInt() // consumes the placeholder int written by writeToParcel
                // Returns the existing singleton instead of a new instance, so identity checks and
                // when branches against Root still match after a restore.
                Root
            }
            override fun newArray(size: Int): Array<Root?> = arrayOfNulls(size)
        }
    }
    // endregion

    // region Search
    class Search(
        val searchMode: SearchMode
    ) : HomeNavigationParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the enum constant's name is stored. For example, a mode named TEXT would be
            // written as the string "TEXT" and rebuilt with SearchMode.valueOf("TEXT").
            out.writeString(searchMode.name)
        }
        override fun toString(): String {
            return "Search(searchMode=$searchMode)"
        }
        /**
         * Equality depends on searchMode alone, and hashCode uses the same field, so two Search
         * instances with the same mode collapse to one key in sets and maps.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Search) return false
            return searchMode == other.searchMode
        }
        override fun hashCode(): Int {
            return searchMode.hashCode()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Search> = object : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    Search(
                        searchMode = SearchMode.valueOf(readString()!!)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Search>(size)
            }
        }
    }
    // endregion

    // region Favorites
    object Favorites : HomeNavigationParcelable() {
        override fun describeContents() = 0
        /**
         * Uses the same placeholder scheme as Root. The int written here must be consumed by the
         * matching createFromParcel below.
         */
        override fun writeToParcel(out: Parcel, flags: Int): Unit = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Favorites> = object : Parcelable.Creator<Favorites> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                readInt() // consumes the placeholder int written by writeToParcel
                // Restores to the single Favorites instance, just as Root does.
                Favorites
            }

            override fun newArray(size: Int) = arrayOfNulls<Favorites>(size)
        }
    }
    // endregion

    // region Place

    data class Place(
        val location: Location,
        val selectedPlace: Searchable.Place,
        val transportMode: AroundTransportMode = AroundTransportMode.PublicTransport,
        val selectedService: Int = 0,
        val selectedSlugs: List<String> = emptyList()
    ) : HomeNavigationParcelable() {
        override fun describeContents() = 0
        /**
         * The field order is location, selectedPlace, transport mode name, selectedService, then
         * slugs. The creator reads them in exactly this order, so any added field must go in at
         * the same position on both sides.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // writeParcelable records the object's class name before its contents. The reader
            // therefore needs a class loader that can see Location and Searchable.Place.
            writeParcelable(location, flags)
            writeParcelable(selectedPlace, flags)
            writeString(transportMode.name)
            writeInt(selectedService)
            // The list is written as a count followed by each string. An empty list writes a count
            // of zero and comes back as an empty ArrayList, not null.
            writeStringList(selectedSlugs)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Place's own class loader is passed so the nested Parcelable classes can be
                    // located. A null read for either required field fails immediately through the
                    // null assertion.
                    Place(
                        location = readParcelable(Place::class.java.classLoader)!!,
                        selectedPlace = readParcelable(Place::class.java.classLoader)!!,
                        transportMode = AroundTransportMode.valueOf(readString()!!),
                        selectedService = readInt(),
                        selectedSlugs = createStringArrayList()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Place>(size)
            }
        }
    }
    // endregion

    // region GeoPointSharedServiceDetail
    class GeoPointSharedServiceDetail(
        val selection: MapMarker,
        val history: ComingFromSubscreen,
    ) : HomeNavigationParcelable(), ComingFromProvider {
        /**
         * Exposes the stored history through ComingFromProvider without copying it.
         */
        override val comingFrom: ComingFromSubscreen get() = history
        /**
         * Returns whatever resolveHistory produces for this history instead of the default Root.
         */
        override fun resolve() = resolveHistory(history)

        override fun describeContents() = 0
        /**
         * Equality needs both selection and history to match, and other must be this exact class.
         * A different detail class holding the same values is therefore not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GeoPointSharedServiceDetail) return false

            if (selection != other.selection) return false
            if (history != other.history) return false

            return true
        }
        override fun hashCode(): Int {
            // Combines the two hashes with the usual multiplier. For example, a selection hash of
            // 2 and a history hash of 5 give 31 * 2 + 5 = 67. This stays consistent with equals
            // because it uses the same two fields.
            var result = selection.hashCode()
            result = 31 * result + history.hashCode()
            return result
        }
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // Both fields are nested Parcelables written in the order selection then history. The
            // creator reads them back in that same order.
            writeParcelable(selection, flags)
            writeParcelable(history, flags)
        }
        override fun toString(): String {
            return "GeoPointSharedServiceDetail(selection=$selection, history=$history)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GeoPointSharedServiceDetail> =
                object : Parcelable.Creator<GeoPointSharedServiceDetail> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // The class loader must resolve both MapMarker and ComingFromSubscreen.
                        // Either value being null triggers the assertion.
                        GeoPointSharedServiceDetail(
                            selection = readParcelable(
                                GeoPointSharedServiceDetail::class.java.classLoader
                            )!!,
                            history = readParcelable(
                                GeoPointSharedServiceDetail::class.java.classLoader
                            )!!
                        )
                    }

                    override fun newArray(size: Int) =
                        arrayOfNulls<GeoPointSharedServiceDetail>(size)
                }
        }
    }
    // endregion

    // region DynamicSharedServiceDetail
    class DynamicSharedServiceDetail (
        val selection: MapMarker,
        val history: ComingFromSubscreen,
    ) : HomeNavigationParcelable(), ComingFromProvider {
        /**
         * Mirrors GeoPointSharedServiceDetail field for field. The class itself is what separates
         * the two kinds of state.
         */
        override val comingFrom: ComingFromSubscreen get() = history
        override fun resolve() = resolveHistory(history)
        override fun describeContents() = 0

        /**
         * The exact-class check is what keeps this state unequal to the other detail states that
         * carry identical selection and history.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DynamicSharedServiceDetail) return false

            if (selection != other.selection) return false
            if (history != other.history) return false

            return true
        }

        override fun hashCode(): Int {
            var result = selection.hashCode()
            result = 31 * result + history.hashCode()
            return result
        }

        override fun toString(): String {
            return "DynamicSharedServiceDetail(selection=$selection, history=$history)"
        }

        /**
         * Uses the same two-field layout as the other detail states. The creator below must stay
         * in step with it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeParcelable(selection, flags)
            writeParcelable(history, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DynamicSharedServiceDetail> =
                object : Parcelable.Creator<DynamicSharedServiceDetail> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        DynamicSharedServiceDetail(
                            selection = readParcelable(
                                DynamicSharedServiceDetail::class.java.classLoader
                            )!!,
                            history = readParcelable(
                                DynamicSharedServiceDetail::class.java.classLoader
                            )!!
                        )
                    }

                    override fun newArray(size: Int) =
                        arrayOfNulls<DynamicSharedServiceDetail>(size)
                }
        }
    }
    // endregion

    // region DynamicStaticSharedServiceDetail
    class DynamicStaticSharedServiceDetail (
        val selection: MapMarker,
        val history: ComingFromSubscreen,
    ) : HomeNavigationParcelable(), ComingFromProvider {
        /**
         * Follows the same history-backed structure as the Dynamic and GeoPoint variants.
         */
        override val comingFrom: ComingFromSubscreen get() = history
        override fun resolve() = resolveHistory(history)
        override fun describeContents() = 0

        /**
         * Compares only against DynamicStaticSharedServiceDetail, so equal field values in a
         * sibling class still compare unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DynamicStaticSharedServiceDetail) return false

            if (selection != other.selection) return false
            if (history != other.history) return false

            return true
        }
        override fun hashCode(): Int {
            var result = selection.hashCode()
            result = 31 * result + history.hashCode()
            return result
        }
        override fun toString(): String {
            return "DynamicStaticSharedServiceDetail(selection=$selection, history=$history)"
        }

        /**
         * Writes selection then history, matching the read order in this class's creator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeParcelable(selection, flags)
            writeParcelable(history, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DynamicStaticSharedServiceDetail> =
                object : Parcelable.Creator<DynamicStaticSharedServiceDetail> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        DynamicStaticSharedServiceDetail(
                            selection = readParcelable(
                                DynamicStaticSharedServiceDetail::class.java.classLoader
                            )!!,
                            history = readParcelable(
                                DynamicStaticSharedServiceDetail::class.java.classLoader
                            )!!
                        )
                    }

                    override fun newArray(size: Int) =
                        arrayOfNulls<DynamicStaticSharedServiceDetail>(size)
                }
        }
    }
    // endregion

    // region PublicServiceDetail
    class PublicServiceDetail(
        val selection: MapMarker,
        val history: ComingFromSubscreen,
    ) : HomeNavigationParcelable(), ComingFromProvider {
        /**
         * Like the other three detail states, exposes history both as comingFrom and as the input
         * to resolve.
         */
        override val comingFrom: ComingFromSubscreen get() = history
        override fun resolve() = resolveHistory(history)
        override fun describeContents() = 0

        /**
         * Follows the same exact-class equality rule as the sibling detail states.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PublicServiceDetail) return false

            if (selection != other.selection) return false
            if (history != other.history) return false

            return true
        }

        override fun hashCode(): Int {
            var result = selection.hashCode()
            result = 31 * result + history.hashCode()
            return result
        }

        override fun toString(): String {
            return "PublicServiceDetail(selection=$selection, history=$history)"
        }

        /**
         * The write order must match the read order in this class's creator below.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeParcelable(selection, flags)
            writeParcelable(history, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublicServiceDetail> =
                object : Parcelable.Creator<PublicServiceDetail> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        PublicServiceDetail(
                            selection = readParcelable(
                                PublicServiceDetail::class.java.classLoader
                            )!!,
                            history = readParcelable(
                                PublicServiceDetail::class.java.classLoader
                            )!!
                        )
                    }

                    override fun newArray(size: Int) = arrayOfNulls<PublicServiceDetail>(size)
                }
        }
    }
    // endregion

    // region AroundDetail
    data class AroundDetail(
        val transportMode: AroundTransportMode,
        val selectedService: Int,
        val selectedSlugs: List<String>
    ) : HomeNavigationParcelable() {
        /**
         * A data class, so equals, hashCode and toString are generated from all three constructor
         * properties.
         */
        override fun describeContents() = 0

        /**
         * Uses the same layout as the tail of Place, without location and selectedPlace. None of
         * the fields has a default, so every one must be supplied when constructing.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(transportMode.name)
            writeInt(selectedService)
            writeStringList(selectedSlugs)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AroundDetail> =
                object : Parcelable.Creator<AroundDetail> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Reads the mode name, the int, then the list, mirroring writeToParcel. An
                        // unknown mode name makes valueOf throw, and a null list triggers the
                        // assertion.
                        AroundDetail(
                            transportMode = AroundTransportMode.valueOf(readString()!!),
                            selectedService = readInt(),
                            selectedSlugs = createStringArrayList()!!,
                        )
                    }

                    override fun newArray(size: Int) = arrayOfNulls<AroundDetail>(size)
                }
        }
    }
    // endregion
}

/*
 * Models every screen state of a taxi-request flow as a sealed hierarchy and hand-writes Android
 * Parcel support for each state so it can be saved and restored. States that carry data write
 * their fields in a fixed order, and each CREATOR reads them back in that same order, so the two
 * methods must always change together. Singleton states write one marker int and hand back the
 * same object on restore. Two base properties are shared by every state: isVisible and screenType;
 * CancelledState and ChoosingLocation are the only places in this file that override them. Each
 * data class writes its own equals, hashCode and toString over all of its fields, and ids are held
 * as plain Int and wrapped in ObtatiaId only for the parcel and for toString.
 */
package com.ixvolix.obtatia.presentation

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.TaxiType
import mapinfo.PickupLocationInfo
import mapinfo.TaxiOnGoingInfo

/**
 * Root of the state hierarchy. Being sealed, a when over a state can list every subclass here
 * without an else branch, and each concrete subclass must supply its own Parcelable members
 * because none are given here.
 */
sealed class ObtatiaFlowUiState : Parcelable {

    /**
     * Defaults to true. It becomes false for every subclass of CancelledState, and no other state
     * in this file changes it.
     */
    open val isVisible: Boolean = true

    /**
     * Defaults to Card for every state except ChoosingLocation, which stores its own value.
     */
    open val screenType: ObtatiaFlowScreenType = ObtatiaFlowScreenType.Card

    /**
     * Stateless singleton. Restoring it never creates a second instance; createFromParcel returns
     * the object itself.
     */
    object IdleWithPopup : ObtatiaFlowUiState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // The value 1 is never checked on restore. Only the presence of the int matters,
            // because createFromParcel consumes one int so that reads stay in step with writes.
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdleWithPopup> {
            override fun createFromParcel(parcel: Parcel): IdleWithPopup {
                // Skips the marker written by writeToParcel.
                parcel.readInt()
                return IdleWithPopup
            }

            override fun newArray(size: Int): Array<IdleWithPopup?> = arrayOfNulls(size)
        }
    }

    /**
     * Location-picking state. Unlike the other states, it keeps screenType as a real field, so two
     * of these can differ only in how they are shown.
     */
    class ChoosingLocation(
        val state: ChoosingLocationState,
        override val screenType: ObtatiaFlowScreenType,
    ) : ObtatiaFlowUiState() {

        /**
         * Convenience constructor that picks BottomSheet rather than the base default of Card.
         * Callers who omit screenType therefore get a bottom sheet.
         */
        constructor(
            state: ChoosingLocationState,
        ) : this(
            state = state,
            screenType = ObtatiaFlowScreenType.BottomSheet,
        )

        /**
         * Two instances are equal only if both state and screenType match. For example, the same
         * state shown as Card and as BottomSheet gives unequal values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is ChoosingLocation) {
                return false
            }

            if (state != other.state) {
                return false
            }

            if (screenType != other.screenType) {
                return false
            }

            return true
        }

        /**
         * Uses the usual 31-multiplier fold. If state hashes to 2 and screenType to 3, the result
         * is 2 * 31 + 3 = 65.
         */
        override fun hashCode(): Int {
            var result = state.hashCode()

            result = 31 * result + screenType.hashCode()

            return result
        }

        override fun toString(): String {
            return "ChoosingLocation(state=$state, screenType=$screenType)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // writeParcelable stores the class name ahead of the data. This is why the reader can
            // rebuild the concrete ChoosingLocationState through the class loader it passes in.
            parcel.writeParcelable(state, flags)
            // Storing the constant's name means valueOf throws IllegalArgumentException on restore
            // if a saved name no longer matches any ObtatiaFlowScreenType constant.
            parcel.writeString(screenType.name)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<ChoosingLocation> {
            override fun createFromParcel(parcel: Parcel): ChoosingLocation {
                // Reads must follow write order: first the state parcelable, then the screen type
                // name. The !! on readString throws if no string was present at that position.
                return ChoosingLocation(
                    parcel.readParcelable(ChoosingLocation::class.java.classLoader)!!,
                    ObtatiaFlowScreenType.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<ChoosingLocation?> = arrayOfNulls(size)
        }
    }

    /**
     * Taxi-type selection step. It exposes pickupLocation through PickupLocationInfo, so code that
     * accepts that interface can read the pickup point without knowing which state it holds.
     */
    class ChoosingTaxiType(
        override val pickupLocation: Location,
        val taxiTypes: List<TaxiTypeUi>,
    ) : ObtatiaFlowUiState(), PickupLocationInfo {

        /**
         * Equality includes list order, because List equality compares element by element in
         * sequence.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is ChoosingTaxiType) {
                return false
            }

            if (pickupLocation != other.pickupLocation) {
                return false
            }

            if (taxiTypes != other.taxiTypes) {
                return false
            }

            return true
        }

        /**
         * If pickupLocation hashes to 5 and the list to 7, the result is 5 * 31 + 7 = 162.
         */
        override fun hashCode(): Int {
            var result = pickupLocation.hashCode()

            result = 31 * result + taxiTypes.hashCode()

            return result
        }

        override fun toString(): String {
            return "ChoosingTaxiType(pickupLocation=$pickupLocation, taxiTypes=$taxiTypes)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeParcelable(pickupLocation, flags)
            // The element count goes first so the reader knows how many entries follow. An empty
            // list writes only 0 and is read back as an empty list.
            parcel.writeInt(taxiTypes.size)
            // Each entry is written inline with no class name. The reader therefore calls
            // TaxiTypeUi.CREATOR directly rather than readParcelable.
            taxiTypes.forEach { it.writeToParcel(parcel, flags) }
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<ChoosingTaxiType> {
            override fun createFromParcel(parcel: Parcel): ChoosingTaxiType {
                // List(n) calls the creator n times in index order. A count of 3 means three
                // back-to-back TaxiTypeUi reads, which restores the original order.
                return ChoosingTaxiType(
                    parcel.readParcelable(ChoosingTaxiType::class.java.classLoader)!!,
                    List(parcel.readInt()) { TaxiTypeUi.CREATOR.createFromParcel(parcel) },
                )
            }

            override fun newArray(size: Int): Array<ChoosingTaxiType?> = arrayOfNulls(size)
        }
    }

    /**
     * Search-in-progress state. minutesToPickup may be null when no estimate is available, and
     * that null survives a parcel round trip.
     */
    class Searching(
        override val pickupLocation: Location,
        val minutesToPickup: Int?,
    ) : ObtatiaFlowUiState(), PickupLocationInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Searching) {
                return false
            }

            if (pickupLocation != other.pickupLocation) {
                return false
            }

            if (minutesToPickup != other.minutesToPickup) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = pickupLocation.hashCode()

            // A null estimate contributes 0. A pickup hash of 4 with an estimate of null gives
            // 124, while an estimate of 6 gives 130.
            result = 31 * result + (minutesToPickup?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "Searching(pickupLocation=$pickupLocation, minutesToPickup=$minutesToPickup)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeParcelable(pickupLocation, flags)

            // A presence flag precedes the optional value.
            if (minutesToPickup == null) {
                // With no value, only the flag 0 is written, so the parcel holds one int here
                // instead of two.
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                parcel.writeInt(minutesToPickup)
            }
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<Searching> {
            override fun createFromParcel(parcel: Parcel): Searching {
                // The flag is read first. A 0 yields null and stops reading; any other value reads
                // the next int. For example, writing 5 stores 1 then 5, and the reader returns 5.
                return Searching(
                    parcel.readParcelable(Searching::class.java.classLoader)!!,
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Searching?> = arrayOfNulls(size)
        }
    }

    /**
     * The id is kept as a plain Int. The parcel and toString wrap it in ObtatiaId.
     */
    class TaxiSelected(
        val taxiId: Int,
        val minutesToPickup: Int?,
    ) : ObtatiaFlowUiState() {

        /**
         * Ids are compared as raw Int values; ObtatiaId is not involved in equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TaxiSelected) {
                return false
            }

            if (taxiId != other.taxiId) {
                return false
            }

            if (minutesToPickup != other.minutesToPickup) {
                return false
            }

            return true
        }

        /**
         * The raw id seeds the hash. Id 10 with a null estimate gives 10 * 31 + 0 = 310.
         */
        override fun hashCode(): Int {
            var result = taxiId

            result = 31 * result + (minutesToPickup?.hashCode() ?: 0)

            return result
        }

        /**
         * Wrapping in ObtatiaId only affects how the id is printed. It does not change the stored
         * value.
         */
        override fun toString(): String {
            return "TaxiSelected(id=${ObtatiaId(taxiId)}, minutesToPickup=$minutesToPickup)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // The id goes into the parcel wrapped as a ObtatiaId Parcelable, so the reader must
            // unwrap .value rather than call readInt.
            parcel.writeParcelable(ObtatiaId(taxiId), flags)

            // Same presence-flag layout as Searching. The reader in CREATOR relies on the 0 or 1
            // that comes before the optional value.
            if (minutesToPickup == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                parcel.writeInt(minutesToPickup)
            }
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<TaxiSelected> {
            override fun createFromParcel(parcel: Parcel): TaxiSelected {
                // The !! throws if the parcel held a null in place of the ObtatiaId.
                return TaxiSelected(
                    parcel.readParcelable<ObtatiaId>(TaxiSelected::class.java.classLoader)!!.value,
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TaxiSelected?> = arrayOfNulls(size)
        }
    }

    /**
     * Offer state, holding one taxi's distance, pickup estimate and answerDateLimit. None of its
     * fields is nullable, so its parcel layout has no presence flags.
     */
    class TaxiAvailable(
        val taxiId: Int,
        val taxiDistance: Int,
        val minutesToPickUp: Int,
        val answerDateLimit: Long,
    ) : ObtatiaFlowUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TaxiAvailable) {
                return false
            }

            if (taxiId != other.taxiId) {
                return false
            }

            // The comparison order here follows the parcel order, not the constructor order. Both
            // orders give the same result, since all four fields must match.
            if (answerDateLimit != other.answerDateLimit) {
                return false
            }

            if (taxiDistance != other.taxiDistance) {
                return false
            }

            if (minutesToPickUp != other.minutesToPickUp) {
                return false
            }

            return true
        }

        /**
         * answerDateLimit uses Long.hashCode, which folds the upper and lower 32 bits together
         * before the Int fields are mixed in.
         */
        override fun hashCode(): Int {
            var result = taxiId

            result = 31 * result + answerDateLimit.hashCode()
            result = 31 * result + taxiDistance
            result = 31 * result + minutesToPickUp

            return result
        }

        override fun toString(): String {
            return "TaxiAvailable(" +
                "id=${ObtatiaId(taxiId)}, " +
                "answerDateLimit=$answerDateLimit, " +
                "taxiDistance=$taxiDistance, " +
                "minutesToPickUp=$minutesToPickUp)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Write order is id, answerDateLimit, taxiDistance, minutesToPickUp. A new field must
            // be added at the same position in both this method and createFromParcel.
            parcel.writeParcelable(ObtatiaId(taxiId), flags)
            parcel.writeLong(answerDateLimit)
            parcel.writeInt(taxiDistance)
            parcel.writeInt(minutesToPickUp)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<TaxiAvailable> {
            override fun createFromParcel(parcel: Parcel): TaxiAvailable {
                // Named arguments keep the reads in the order the fields were written.
                return TaxiAvailable(
                    taxiId = parcel.readParcelable<ObtatiaId>(TaxiAvailable::class.java.classLoader)!!.value,
                    answerDateLimit = parcel.readLong(),
                    taxiDistance = parcel.readInt(),
                    minutesToPickUp = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TaxiAvailable?> = arrayOfNulls(size)
        }
    }

    /**
     * Driver-accepted state. Its parcel layout matches TaxiSelected: a wrapped id, then an
     * optional estimate behind a flag.
     */
    class DriverAccepted(
        val driverId: Int,
        val minutesToPickup: Int?,
    ) : ObtatiaFlowUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is DriverAccepted) {
                return false
            }

            if (driverId != other.driverId) {
                return false
            }

            if (minutesToPickup != other.minutesToPickup) {
                return false
            }

            return true
        }

        /**
         * driverId seeds the hash just as taxiId does in TaxiSelected. Equal ids and estimates
         * therefore hash the same across both classes, even though equals never treats them as
         * equal.
         */
        override fun hashCode(): Int {
            var result = driverId

            result = 31 * result + (minutesToPickup?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "DriverAccepted(id=${ObtatiaId(driverId)}, minutesToPickup=$minutesToPickup)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // The id is wrapped in ObtatiaId as in the other states. The reader therefore unwraps
            // .value after a non-null readParcelable.
            parcel.writeParcelable(ObtatiaId(driverId), flags)

            if (minutesToPickup == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                parcel.writeInt(minutesToPickup)
            }
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<DriverAccepted> {
            override fun createFromParcel(parcel: Parcel): DriverAccepted {
                return DriverAccepted(
                    parcel.readParcelable<ObtatiaId>(DriverAccepted::class.java.classLoader)!!.value,
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<DriverAccepted?> = arrayOfNulls(size)
        }
    }

    /**
     * Shared parent for the two states where a taxi is actively assigned. It joins TaxiOnGoingInfo
     * and PickupLocationInfo so that both subclasses can be handled through either interface.
     */
    sealed class TaxiOnGoing : ObtatiaFlowUiState(), TaxiOnGoingInfo, PickupLocationInfo {

        /**
         * Each subclass returns its taxiId here, giving callers one id accessor without checking
         * which subclass they have.
         */
        abstract val id: Int
    }

    /**
     * Taxi-en-route state. taxiLocation and taxiInfo may each be null independently, and
     * minutesToPickup may be null too.
     */
    class TaxiOnWay(
        val taxiId: Int,
        override val pickupLocation: Location,
        override val taxiLocation: Location?,
        override val taxiInfo: TaxiInfo?,
        minutesToPickup: Int?,
    ) : TaxiOnGoing() {

        /**
         * A getter with no backing field: it returns taxiId on every call.
         */
        override val id: Int get() = taxiId

        /**
         * Although declared in the body rather than the constructor, this property still takes
         * part in equals, hashCode, toString and the parcel.
         */
        val minutesToPickup: Int? = minutesToPickup

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TaxiOnWay) {
                return false
            }

            if (taxiId != other.taxiId) {
                return false
            }

            if (pickupLocation != other.pickupLocation) {
                return false
            }

            if (taxiLocation != other.taxiLocation) {
                return false
            }

            if (taxiInfo != other.taxiInfo) {
                return false
            }

            if (minutesToPickup != other.minutesToPickup) {
                return false
            }

            return true
        }

        /**
         * Every field is folded in with the 31 multiplier, and each nullable field contributes 0
         * when null.
         */
        override fun hashCode(): Int {
            var result = taxiId

            result = 31 * result + pickupLocation.hashCode()
            result = 31 * result + (taxiLocation?.hashCode() ?: 0)
            result = 31 * result + (taxiInfo?.hashCode() ?: 0)
            result = 31 * result + (minutesToPickup?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            return "TaxiOnWay(id=${ObtatiaId(taxiId)}, pickupLocation=$pickupLocation, " +
                "taxiLocation=$taxiLocation, taxiInfo=$taxiInfo, minutesToPickup=$minutesToPickup)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeParcelable(ObtatiaId(taxiId), flags)
            parcel.writeParcelable(pickupLocation, flags)
            // taxiLocation may be null. writeParcelable accepts null, and the matching
            // readParcelable in CREATOR has no !!, so a null location restores as null.
            parcel.writeParcelable(taxiLocation, flags)

            // The null check and the write both use this local copy, so they always see the same
            // reference.
            val taxiInfo = taxiInfo

            if (taxiInfo == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                // TaxiInfo is written inline with no class name after a flag of 1. The reader
                // therefore calls TaxiInfo.CREATOR directly.
                taxiInfo.writeToParcel(parcel, flags)
            }

            // The optional estimate comes last, after the taxiInfo block, so its flag can only be
            // read once that block has been fully consumed.
            if (minutesToPickup == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                parcel.writeInt(minutesToPickup)
            }
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<TaxiOnWay> {
            override fun createFromParcel(parcel: Parcel): TaxiOnWay {
                // Reads run as id, pickup, taxi location, taxiInfo flag and body, then estimate
                // flag and value. With taxiInfo null and an estimate of 4, the ints after the
                // three parcelables are 0, 1, 4.
                return TaxiOnWay(
                    parcel.readParcelable<ObtatiaId>(TaxiOnWay::class.java.classLoader)!!.value,
                    parcel.readParcelable(TaxiOnWay::class.java.classLoader)!!,
                    parcel.readParcelable(TaxiOnWay::class.java.classLoader),
                    if (parcel.readInt() == 0) null
                    else TaxiInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TaxiOnWay?> = arrayOfNulls(size)
        }
    }

    /**
     * Taxi-at-pickup state. It replaces the estimate with identifierPin, a String that is never
     * null.
     */
    class TaxiOnPlace(
        val taxiId: Int,
        override val pickupLocation: Location,
        override val taxiLocation: Location?,
        override val taxiInfo: TaxiInfo?,
        val identifierPin: String,
    ) : TaxiOnGoing() {

        override val id: Int get() = taxiId

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is TaxiOnPlace) {
                return false
            }

            if (taxiId != other.taxiId) {
                return false
            }

            if (pickupLocation != other.pickupLocation) {
                return false
            }

            if (taxiLocation != other.taxiLocation) {
                return false
            }

            if (taxiInfo != other.taxiInfo) {
                return false
            }

            if (identifierPin != other.identifierPin) {
                return false
            }

            return true
        }

        /**
         * identifierPin is the last field folded in. Two states that differ only in the pin
         * therefore hash differently unless the two strings happen to share a hash.
         */
        override fun hashCode(): Int {
            var result = taxiId

            result = 31 * result + pickupLocation.hashCode()
            result = 31 * result + (taxiLocation?.hashCode() ?: 0)
            result = 31 * result + (taxiInfo?.hashCode() ?: 0)
            result = 31 * result + identifierPin.hashCode()

            return result
        }

        override fun toString(): String {
            return "TaxiOnPlace(id=${ObtatiaId(taxiId)}, pickupLocation=$pickupLocation, " +
                "taxiLocation=$taxiLocation, taxiInfo=$taxiInfo, " +
                "identifierPin=$identifierPin)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeParcelable(ObtatiaId(taxiId), flags)
            parcel.writeParcelable(pickupLocation, flags)
            parcel.writeParcelable(taxiLocation, flags)

            val taxiInfo = taxiInfo

            if (taxiInfo == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                taxiInfo.writeToParcel(parcel, flags)
            }

            // The pin comes after the taxiInfo block. The reader's !! on readString throws if no
            // string is found at this position.
            parcel.writeString(identifierPin)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<TaxiOnPlace> {
            override fun createFromParcel(parcel: Parcel): TaxiOnPlace {
                // Read order mirrors writeToParcel exactly. The taxiInfo flag must be consumed
                // before the pin string can be read.
                return TaxiOnPlace(
                    parcel.readParcelable<ObtatiaId>(TaxiOnPlace::class.java.classLoader)!!.value,
                    parcel.readParcelable(TaxiOnPlace::class.java.classLoader)!!,
                    parcel.readParcelable(TaxiOnPlace::class.java.classLoader),
                    if (parcel.readInt() == 0) null
                    else TaxiInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<TaxiOnPlace?> = arrayOfNulls(size)
        }
    }

    /**
     * Terminal singleton with no data. It is visible and shown as Card, through the base defaults.
     */
    object Served : ObtatiaFlowUiState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // A single marker int, which createFromParcel reads and discards.
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Served> {
            override fun createFromParcel(parcel: Parcel): Served {
                parcel.readInt()
                return Served
            }

            override fun newArray(size: Int): Array<Served?> = arrayOfNulls(size)
        }
    }

    /**
     * Singleton with no data. Its parcel round trip works just like Served.
     */
    object Accepting : ObtatiaFlowUiState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Accepting> {
            override fun createFromParcel(parcel: Parcel): Accepting {
                parcel.readInt()
                return Accepting
            }

            override fun newArray(size: Int): Array<Accepting?> = arrayOfNulls(size)
        }
    }

    /**
     * Parent of every cancellation reason. Its only shared behaviour is hiding the flow, and every
     * subclass must still supply its own Parcelable members.
     */
    sealed class CancelledState : ObtatiaFlowUiState() {
        /**
         * Every cancellation subclass inherits false, so a visibility check alone cannot tell
         * these states apart.
         */
        override val isVisible: Boolean = false
    }

    /**
     * Cancellation singleton. It writes one marker int and restores as the same object.
     */
    object CancelledByDriver : CancelledState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledByDriver> {
            override fun createFromParcel(parcel: Parcel): CancelledByDriver {
                parcel.readInt()
                return CancelledByDriver
            }

            override fun newArray(size: Int): Array<CancelledByDriver?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton with the same one-int layout as CancelledByDriver.
     */
    object CancelledNotInPlace : CancelledState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledNotInPlace> {
            override fun createFromParcel(parcel: Parcel): CancelledNotInPlace {
                parcel.readInt()
                return CancelledNotInPlace
            }

            override fun newArray(size: Int): Array<CancelledNotInPlace?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton that carries no data, as with the other object cancellations.
     */
    object CancelledOnWay : CancelledState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledOnWay> {
            override fun createFromParcel(parcel: Parcel): CancelledOnWay {
                parcel.readInt()
                return CancelledOnWay
            }

            override fun newArray(size: Int): Array<CancelledOnWay?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton. Its restore reads and drops one int.
     */
    object CancelledHighDemand : CancelledState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledHighDemand> {
            override fun createFromParcel(parcel: Parcel): CancelledHighDemand {
                parcel.readInt()
                return CancelledHighDemand
            }

            override fun newArray(size: Int): Array<CancelledHighDemand?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton. Only the marker int travels through the parcel.
     */
    object CancelledUserNoAccept : CancelledState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledUserNoAccept> {
            override fun createFromParcel(parcel: Parcel): CancelledUserNoAccept {
                parcel.readInt()
                return CancelledUserNoAccept
            }

            override fun newArray(size: Int): Array<CancelledUserNoAccept?> = arrayOfNulls(size)
        }
    }

    /**
     * The one cancellation that also exposes a pickup point through PickupLocationInfo. It is
     * still hidden, because isVisible comes from CancelledState.
     */
    class CancelledCloseToStop(
        val stopInfo: CloseToStopUiState,
        override val pickupLocation: Location,
    ) : CancelledState(), PickupLocationInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is CancelledCloseToStop) {
                return false
            }

            if (stopInfo != other.stopInfo) {
                return false
            }

            if (pickupLocation != other.pickupLocation) {
                return false
            }

            return true
        }

        /**
         * With stopInfo hashing to 1 and pickupLocation to 2, the result is 1 * 31 + 2 = 33.
         */
        override fun hashCode(): Int {
            var result = stopInfo.hashCode()

            result = 31 * result + pickupLocation.hashCode()

            return result
        }

        override fun toString(): String {
            return "CancelledCloseToStop(stopInfo=$stopInfo, pickupLocation=$pickupLocation)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Both fields go through writeParcelable with their class names. The reader can then
            // load each one with the same class loader, in the order stopInfo and then
            // pickupLocation.
            parcel.writeParcelable(stopInfo, flags)
            parcel.writeParcelable(pickupLocation, flags)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<CancelledCloseToStop> {
            override fun createFromParcel(parcel: Parcel): CancelledCloseToStop {
                return CancelledCloseToStop(
                    parcel.readParcelable(CancelledCloseToStop::class.java.classLoader)!!,
                    parcel.readParcelable(CancelledCloseToStop::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<CancelledCloseToStop?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation that keeps the chosen location and taxi type. Any code reading this state gets
     * back what the user had picked.
     */
    class CancelledNoTaxisAvailable(
        val selectedLocation: SelectedObtatiaLocation,
        val taxiType: TaxiType,
    ) : CancelledState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is CancelledNoTaxisAvailable) {
                return false
            }

            if (selectedLocation != other.selectedLocation) {
                return false
            }

            if (taxiType != other.taxiType) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = selectedLocation.hashCode()

            result = 31 * result + taxiType.hashCode()

            return result
        }

        override fun toString(): String {
            return "CancelledNoTaxisAvailable(selectedLocation=$selectedLocation, type=$taxiType)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written inline with no class name, this must be read back through
            // SelectedObtatiaLocation.CREATOR, not readParcelable.
            selectedLocation.writeToParcel(parcel, flags)
            // Like the screen type in ChoosingLocation, the taxi type is stored by constant name.
            // TaxiType.valueOf throws on restore if the name matches no constant.
            parcel.writeString(taxiType.name)
        }

        @Suppress("")
        companion object CREATOR : Parcelable.Creator<CancelledNoTaxisAvailable> {
            /**
             * Reads the inline location first and then the type name, matching the write order.
             * The return type is inferred from the expression body.
             */
            override fun createFromParcel(parcel: Parcel) = CancelledNoTaxisAvailable(
                SelectedObtatiaLocation.CREATOR.createFromParcel(parcel),
                TaxiType.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int): Array<CancelledNoTaxisAvailable?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton using the shared one-marker-int layout.
     */
    object CancelledOutOfServiceArea : CancelledState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledOutOfServiceArea> {
            override fun createFromParcel(parcel: Parcel): CancelledOutOfServiceArea {
                parcel.readInt()
                return CancelledOutOfServiceArea
            }

            override fun newArray(size: Int): Array<CancelledOutOfServiceArea?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton. It restores as the same object after reading one int.
     */
    object CancelledExcludedZone : CancelledState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledExcludedZone> {
            override fun createFromParcel(parcel: Parcel): CancelledExcludedZone {
                parcel.readInt()
                return CancelledExcludedZone
            }

            override fun newArray(size: Int): Array<CancelledExcludedZone?> = arrayOfNulls(size)
        }
    }

    /**
     * Cancellation singleton. Like every object state here, it writes 1 and ignores that value on
     * restore.
     */
    object CancelledBySystem : CancelledState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledBySystem> {
            override fun createFromParcel(parcel: Parcel): CancelledBySystem {
                parcel.readInt()
                return CancelledBySystem
            }

            override fun newArray(size: Int): Array<CancelledBySystem?> = arrayOfNulls(size)
        }
    }
}

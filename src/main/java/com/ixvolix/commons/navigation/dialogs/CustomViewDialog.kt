/*
 * Sealed set of dialog states, each made Parcelable by hand. A case that carries values writes its
 * fields in a fixed order, and its CREATOR reads them back in that same order. A singleton case
 * writes one placeholder int, and its Creator reads and discards that int, then returns the same
 * instance. Every case exposes a static CREATOR field, so the Parcelable machinery can find a
 * creator for each one.
 */
package com.ixvolix.commons.navigation.dialogs

import android.os.Parcel
import android.os.Parcelable

/**
 * Sealed, so a when over the cases is exhaustive, and new cases must also provide their own
 * parceling and CREATOR.
 */
public sealed class CustomViewDialog : Parcelable {
    data class ObtatiaAcceptReject(
        val answerLimitDate: Long,
        val minutesToArrive: Int,
        val distanceInMeters: Int,
    ) : CustomViewDialog() {
        override fun describeContents(): Int = 0

        /**
         * Write order is Long, Int, Int; createFromParcel must read in exactly this order, or
         * values land in the wrong fields.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(answerLimitDate)
            out.writeInt(minutesToArrive)
            out.writeInt(distanceInMeters)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the class,
         * which Parcelable lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<ObtatiaAcceptReject> {
            override fun createFromParcel(parcel: Parcel): ObtatiaAcceptReject {
                // Named arguments are still evaluated in the order written, so the reads follow
                // the write order; reordering these lines would shift values between fields.
                return ObtatiaAcceptReject(
                    answerLimitDate = parcel.readLong(),
                    minutesToArrive = parcel.readInt(),
                    distanceInMeters = parcel.readInt()
                )
            }

            /**
             * Returns an all-null array of the requested size for the caller to fill; size 0 gives
             * an empty array.
             */
            override fun newArray(size: Int): Array<ObtatiaAcceptReject?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ObtatiaDriverCalling : CustomViewDialog() {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaDriverCalling> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int carries no data, since the case is the singleton itself.
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<ObtatiaDriverCalling> {
            override fun createFromParcel(parcel: Parcel): ObtatiaDriverCalling {
                // Consumes the placeholder int so the parcel position stays in step with what was
                // written.
                parcel.readInt()
                // Returns the existing instance, so equality and identity checks still match after
                // unparceling.
                return ObtatiaDriverCalling
            }

            override fun newArray(size: Int): Array<ObtatiaDriverCalling?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same placeholder pattern as ObtatiaDriverCalling; the write at 149 and the read at 154 must
     * stay paired.
     */
    object ObtatiaCancelledByTimeout : CustomViewDialog() {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaCancelledByTimeout> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<ObtatiaCancelledByTimeout> {
            override fun createFromParcel(parcel: Parcel): ObtatiaCancelledByTimeout {
                parcel.readInt()
                return ObtatiaCancelledByTimeout
            }

            override fun newArray(size: Int): Array<ObtatiaCancelledByTimeout?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Singleton state; parceled with the same one-int placeholder.
     */
    object ObtatiaDone : CustomViewDialog() {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaDone> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<ObtatiaDone> {
            override fun createFromParcel(parcel: Parcel): ObtatiaDone {
                parcel.readInt()
                return ObtatiaDone
            }

            override fun newArray(size: Int): Array<ObtatiaDone?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Singleton state; its Creator reads one int and returns this instance.
     */
    object ObtatiaCancelledByTaxi : CustomViewDialog() {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaCancelledByTaxi> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<ObtatiaCancelledByTaxi> {
            override fun createFromParcel(parcel: Parcel): ObtatiaCancelledByTaxi {
                parcel.readInt()
                return ObtatiaCancelledByTaxi
            }

            override fun newArray(size: Int): Array<ObtatiaCancelledByTaxi?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Last singleton case; it follows the same placeholder write and read.
     */
    object ObtatiaNotPresent : CustomViewDialog() {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtatiaNotPresent> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<ObtatiaNotPresent> {
            override fun createFromParcel(parcel: Parcel): ObtatiaNotPresent {
                parcel.readInt()
                return ObtatiaNotPresent
            }

            override fun newArray(size: Int): Array<ObtatiaNotPresent?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ObtatiaDriverAccepted(
        val minutesToArrive: Int,
        val progressBarDuration: Int
    ) : CustomViewDialog() {
        override fun describeContents(): Int = 0

        /**
         * Two ints in the order minutesToArrive, then progressBarDuration.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(minutesToArrive)
            out.writeInt(progressBarDuration)
        }

        companion object CREATOR : Parcelable.Creator<ObtatiaDriverAccepted> {
            override fun createFromParcel(parcel: Parcel): ObtatiaDriverAccepted {
                // Reads into locals first so the order matches writeToParcel regardless of the
                // constructor's parameter order.
                val minutesToArrive = parcel.readInt()
                val progressBarDuration = parcel.readInt()
                return ObtatiaDriverAccepted(minutesToArrive, progressBarDuration)
            }

            override fun newArray(size: Int): Array<ObtatiaDriverAccepted?> {
                return arrayOfNulls(size)
            }
        }
    }
}

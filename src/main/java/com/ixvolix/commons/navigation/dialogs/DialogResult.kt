/*
 * Sealed family of dialog outcomes, each Parcelable by hand. Each case carries one value, or none
 * for Positive. It writes that value with a single Parcel call, and its CREATOR reverses that
 * call. Non-primitive values are turned into parcel types: the boolean becomes 1 or 0, and the
 * enum becomes its name.
 */
package com.ixvolix.commons.navigation.dialogs

import android.os.Parcel
import android.os.Parcelable
import com.ixvolix.commons.navigation.ScreenResult

// the dialog result is used to pass the result of the dialog
public sealed interface DialogResult : ScreenResult {
    /**
     * Buttons for Ternary; they are parceled by name, so renaming a constant stops older parcels
     * from restoring.
     */
    public enum class DialogButtons {
        Positive,
        Negative,
        Neutral
    }

    /**
     * Singleton result; it writes a placeholder int that its Creator reads and discards, returning
     * this same instance.
     */
    object Positive : DialogResult {
        @JvmField
        val CREATOR: Parcelable.Creator<Positive> = Creator

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object Creator : Parcelable.Creator<Positive> {
            override fun createFromParcel(parcel: Parcel): Positive {
                parcel.readInt()
                return Positive
            }

            override fun newArray(size: Int): Array<Positive?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Text result of the dialog
    data class Text(
        val text: String
    ) : DialogResult {
        override fun describeContents(): Int = 0

        /**
         * text is a non-null String, so this never writes null, which is why the matching read can
         * use !!.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                return Text(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }
    }

    // useful when positive or negative result
    data class Binary(
        val isPositive: Boolean,
    ) : DialogResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Boolean stored as an int: true becomes 1 and false becomes 0.
            out.writeInt(if (isPositive) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Binary> {
            override fun createFromParcel(parcel: Parcel): Binary {
                val condition = parcel.readInt()
                // Any non-zero value reads as true, so 1 gives Binary(true) and 0 gives
                // Binary(false).
                return Binary(condition != 0)
            }

            override fun newArray(size: Int): Array<Binary?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Ternary(
        val button: DialogButtons
    ) : DialogResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(button.name)
        }

        companion object CREATOR : Parcelable.Creator<Ternary> {
            override fun createFromParcel(parcel: Parcel): Ternary {
                // valueOf throws IllegalArgumentException if the stored name matches no constant,
                // for example "Cancel".
                return Ternary(DialogButtons.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Ternary?> {
                return arrayOfNulls(size)
            }
        }
    }

    // OptionIndex is an index of the selected option in the dialog
    data class OptionIndex(
        val index: Int
    ) : DialogResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Written unchanged with no range check, so a value such as -1 round-trips as is.
            out.writeInt(index)
        }

        companion object CREATOR : Parcelable.Creator<OptionIndex> {
            override fun createFromParcel(parcel: Parcel): OptionIndex {
                return OptionIndex(parcel.readInt())
            }

            override fun newArray(size: Int): Array<OptionIndex?> {
                return arrayOfNulls(size)
            }
        }
    }
}

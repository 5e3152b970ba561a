/*
 * Rebuilds the line detail screen's arguments from a navigation Bundle. lineId is required and
 * must not be null, while the stop ID and trip headsign are optional and default to null.
 * @JvmOverloads adds Java constructors that leave out the trailing optional values.
 */
package linedetail

import android.os.Bundle
import androidx.navigation.NavArgs

data class LineDetailFragmentArgs @JvmOverloads constructor(
    val lineId: String,
    val selectedStopId: String? = null,
    val selectedStopTripHeadsign: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LineDetailFragmentArgs = bundle.run {
            classLoader = LineDetailFragmentArgs::class.java.classLoader

            return LineDetailFragmentArgs(
                lineId = when {
                    // lineId throws IllegalArgumentException when its key is missing and also when
                    // it is stored as null, each case with its own message.
                    containsKey("lineId") -> {
                        getString("lineId")
                            ?: throw IllegalArgumentException("Argument \"lineId\" is marked as non-null but was passed a null value.")
                    }
                    else -> throw IllegalArgumentException("Required argument \"lineId\" is missing and does not have an android:defaultValue")
                },
                selectedStopId = when {
                    // A key that is present but holds null gives null, the same result as an
                    // absent key.
                    containsKey("selectedStopId") -> {
                        getString("selectedStopId")
                    }
                    else -> null
                },
                selectedStopTripHeadsign = when {
                    containsKey("selectedStopTripHeadsign") -> {
                        getString("selectedStopTripHeadsign")
                    }
                    else -> null
                }
            )
        }
    }
}

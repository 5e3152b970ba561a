/*
 * Builds the navigation action that opens a dialog, packing its DialogData into the arguments
 * Bundle under the key "data".
 */
package belvotra.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogData
import java.io.Serializable

public class DialogNavigation {
    /**
     * Navigation action that opens a dialog described by [data].
     */
    public data class OpenDialog(
        val data: DialogData,
    ) : NavDirections {
        override val actionId: Int = R.id.openDialog

        /**
         * A new Bundle is built on every read of arguments.
         */
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // This tests the declared DialogData class, not the runtime object, so every call
                // takes the same branch; Parcelable wins when both interfaces apply.
                if (Parcelable::class.java.isAssignableFrom(DialogData::class.java)) {
                    bundle.putParcelable("data", data as Parcelable)
                } else {
                    // When DialogData implements neither interface, reading arguments throws
                    // instead of returning a Bundle.
                    if (!Serializable::class.java.isAssignableFrom(DialogData::class.java)) {
                        throw UnsupportedOperationException(DialogData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    bundle.putSerializable("data", data as Serializable)
                }
                return bundle
            }
    }

    public companion object
}

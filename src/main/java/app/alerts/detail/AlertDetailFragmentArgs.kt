/*
 * Holds the single AlertDetailItem navigation argument and rebuilds it from a Bundle. fromBundle
 * fails with IllegalArgumentException if the "itemDetail" key is absent or holds null, and with
 * UnsupportedOperationException if the type can't be stored in a Bundle. Equality and hashing
 * depend only on itemDetail.
 */
package app.alerts.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import java.io.Serializable

class AlertDetailFragmentArgs(val itemDetail: AlertDetailItem) : NavArgs {

    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlertDetailFragmentArgs {
            // Sets the class loader before reading, so that a Parcelable value whose class lives
            // in this app can be unmarshalled by get.
            bundle.classLoader = AlertDetailFragmentArgs::class.java.classLoader
            val itemDetailValue : AlertDetailItem?
            if (bundle.containsKey("itemDetail")) {
                // Checks the declared class rather than the stored value, so the check gives the
                // same answer on every call.
                if (Parcelable::class.java.isAssignableFrom(AlertDetailItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(AlertDetailItem::class.java)) {
                    itemDetailValue = bundle.get("itemDetail") as AlertDetailItem?
                    if(itemDetailValue == null)
                        throw IllegalArgumentException("Argument \"itemDetail\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(AlertDetailItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemDetail\" is missing and does not have an android:defaultValue")
            }
            return AlertDetailFragmentArgs(itemDetailValue)
        }
        
    }
    
    override fun toString(): String {
        return "AlertDetailFragmentArgs(itemDetail=$itemDetail)"
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDetailFragmentArgs) return false
        return itemDetail == other.itemDetail
    }
    
    override fun hashCode(): Int {
        return itemDetail.hashCode()
    }
    
}

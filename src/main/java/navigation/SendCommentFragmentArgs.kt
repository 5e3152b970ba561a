/*
 * Puts the send-comment screen's single argument into a Bundle and reads it back, under the same
 * "comingFromScreen" key in both directions.
 */
package navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen

/** The send-comment screen's argument (nav_graph's comingFromScreen), as the directions put it in the bundle. */
data class SendCommentFragmentArgs(val comingFromScreen: SendCommentComingFromScreen) : NavArgs {

    /**
     * The value is cast to Parcelable, so a screen value that is not Parcelable throws here.
     */
    fun toBundle(): Bundle = Bundle().apply { putParcelable("comingFromScreen", comingFromScreen as Parcelable) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendCommentFragmentArgs {
            // Setting the class loader lets the bundle find the argument's class while
            // unparcelling it.
            bundle.classLoader = SendCommentFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val screen = bundle.getParcelable<SendCommentComingFromScreen>("comingFromScreen")
                ?: throw IllegalArgumentException("Argument \"comingFromScreen\" is missing and does not have an android:defaultValue")
            return SendCommentFragmentArgs(screen)
        }
    }
}

package sendcommentnav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen

/**
 * The global action that opens the send comment screen, telling it which screen it came from.
 */
object SendCommentNavDirections {

    data class ActionOpenSendComment(val comingFromScreen: SendCommentComingFromScreen) : NavDirections {
        override val actionId: Int = R.id.actionOpenSendComment

        override val arguments: Bundle
            get() = Bundle().apply { putParcelable("comingFromScreen", comingFromScreen) }
    }

    fun actionOpenSendComment(comingFromScreen: SendCommentComingFromScreen): NavDirections =
        ActionOpenSendComment(comingFromScreen)
}

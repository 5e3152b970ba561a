package home

import com.ixvolix.commons.commands.HomeAction
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Actions the home screen runs once it is shown (login, permission requests).
 */
interface HomeActionsSource {
    val homeActions: ReceiveChannel<HomeAction>
}

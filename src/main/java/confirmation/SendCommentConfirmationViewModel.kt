package confirmation

import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents

/** The send-comment confirmation: its close button and back leave it through [navigator]. */
class SendCommentConfirmationViewModel(
    val navigator: NavigationEvents,
    coroutinesParams: FrontCoroutinesParams,
) : ScopedViewModel(coroutinesParams)

package app.links

import coroutine.lifecycle.ScopedViewModel
import app.dispatchers.FrontCoroutinesParams
import contact.ContactUrls
import intents.IntentEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import navigation.events.NavigationEvents
import remoteconfig.SocialMediaUrls
import usecase.UseCase

/** ViewModel for the social links screen. */
class SocialLinksViewModel(
    val navigator: NavigationEvents,
    val intentEmitter: IntentEmitter,
    coroutinesParams: FrontCoroutinesParams,
    getSocialMediaUrlsUseCase: UseCase<Unit, Flow<SocialMediaUrls>>,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>,
) : ScopedViewModel(coroutinesParams) {

    /** Social media URLs. */
    val socialMediaUrls: Flow<SocialMediaUrls> = getSocialMediaUrlsUseCase(Unit)

    /** Contact URLs. */
    val contactUrls: StateFlow<ContactUrls> = getContactUrlsUseCase(Unit)

}

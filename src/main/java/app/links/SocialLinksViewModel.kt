/*
 * Exposes two URL streams from injected use cases for the screen to collect, and also keeps the
 * social media stream as an eagerly started StateFlow in the view model's coroutineScope, so
 * collection lasts as long as that scope. Tap handlers read its current value synchronously and
 * hand a WebLink intent to intentEmitter.
 */
package app.links

import coroutine.lifecycle.ScopedViewModel
import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.commons.intents.IntentData
import contact.ContactUrls
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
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

    /** The links as last read (remote config's, or the defaults until it answers), for the rows' taps. */
    private val socialMedia: StateFlow<SocialMediaUrls> =
        socialMediaUrls.stateIn(coroutineScope, SharingStarted.Eagerly, SocialMediaUrls())

    /**
     * Reads socialMedia.value rather than collecting socialMediaUrls, so a tap needs no
     * suspension; before the use case's first emission it opens the address held by the default
     * SocialMediaUrls(). The other two handlers follow the same pattern.
     */
    fun onTwitterClick() = intentEmitter.emit(IntentData.WebLink(socialMedia.value.twitterUrl))

    fun onFacebookClick() = intentEmitter.emit(IntentData.WebLink(socialMedia.value.facebookUrl))

    fun onInstagramClick() = intentEmitter.emit(IntentData.WebLink(socialMedia.value.instagramUrl))
}

package inappreview

import kotlinx.coroutines.channels.Channel

/**
 * Source of in-app review requests, delegated to by the shared view model.
 */
interface InAppReviewEmitter {
    /** One emission per in-app review request; MainActivity asks Play for the review flow. */
    val reviewRequests: Channel<Unit>
}

/** The app's one emitter: whoever asks for a review sends to it, and MainActivity collects it through the shared view model. */
class InAppReviewEmitterImpl : InAppReviewEmitter {
    override val reviewRequests = Channel<Unit>(Channel.CONFLATED)
}

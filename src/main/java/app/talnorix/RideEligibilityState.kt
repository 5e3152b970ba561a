/*
 * Models whether the user may ride: idle, available, needing to accept new conditions or a
 * welcome, each with translated URLs, or blocked after too many cancellations.
 */
package app.talnorix

import com.ixvolix.core.utils.TextWrapper

sealed class RideEligibilityState {
    object Idle : RideEligibilityState()
    object Available : RideEligibilityState()
    data class NewConditions(val translatedUrls: TextWrapper.TranslatedText) : RideEligibilityState()
    data class Welcome(val translatedUrls: TextWrapper.TranslatedText) : RideEligibilityState()
    data class BlockedTooManyCancels(val blockedUntilDate: Long?, val blockCount: Int) : RideEligibilityState()
}

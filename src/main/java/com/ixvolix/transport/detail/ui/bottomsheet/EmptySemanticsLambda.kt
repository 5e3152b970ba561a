package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Clears the semantics of the subtitle without setting any new ones.
 */
internal object EmptySemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * When passed to clearAndSetSemantics, this empty block removes the subtitle from
     * accessibility. AccessibleHeaderSemantics already includes the subtitle.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}

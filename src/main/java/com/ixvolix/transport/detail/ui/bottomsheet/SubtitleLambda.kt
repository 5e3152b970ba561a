/*
 * Replays a Subtitle call with the captured modifier, model and flags whenever it is invoked with
 * a Composer, setting bit 0 of the flags so Compose treats the call as forced.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import kotlin.jvm.internal.Lambda

internal class SubtitleLambda(
    private val modifier: Modifier,
    private val model: StopDetailUiModel,
    private val changedFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        Subtitle(
            modifier,
            model,
            composer,
            changedFlags or 0x1
        )
    }
}

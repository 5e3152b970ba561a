/*
 * Replays a StopIcon call with the captured icon resource, content description and flags, setting
 * bit 0 of the flags so Compose forces the call to recompose rather than skip.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class StopIconLambda(
    private val iconRes: Int,
    private val changedFlags: Int,
    private val contentDescription: String
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        StopIcon(
            iconRes,
            contentDescription,
            composer,
            changedFlags or 0x1
        )
    }
}

/*
 * Renders the stop-type icon from the model as the content of an AnimatedVisibility block, tinted
 * with the theme's primary colour and padded 12 dp on its end side.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import kotlin.jvm.internal.Lambda
import nh.a_2
import app.theme2.ThemeAccessors

internal class SubtitleIconLambda(private val model: StopDetailUiModel) :
    Lambda<Unit>(3), (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val iconModifier = Modifier.padding(end = 12.dp)
        // The painter comes from a_2.b1 given the model's stopTypeIconRes; the content description
        // is null, so accessibility services treat the icon as decorative.
        Icon(
            a_2.b1(model.stopTypeIconRes, composer),
            null,
            iconModifier,
            ThemeAccessors.colors(composer).primary,
            composer,
            440,
            0
        )
    }
}

/*
 * Builds the walking-time subtitle as one annotated string, an inline placeholder followed by the
 * model's time-to-arrive text, and shows it centred in the theme's caption style and primary
 * colour. It runs as the content of an AnimatedVisibility block, and the Text call supplies the
 * inline content map that fills the placeholder.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import android.content.Context
import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import ef.a_2
import fb.LineIconMapper
import kotlin.jvm.internal.Lambda
import app.theme2.ThemeAccessors

internal class SubtitleWalkingTextLambda(private val model: StopDetailUiModel) :
    Lambda<Unit>(3), (AnimatedVisibilityScope, Composer, Int) -> Unit {

    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val builder = AnnotatedString.Builder()
        // Placeholder replaced by the walking icon from the inline content map
        a_2.y(builder, "walkingIcon")
        val textContent: TextWrapper = model.timeToArrive
        // Composer.consume is an internal Compose API, hence the opt-in above; the Context from
        // LocalContext supplies the Resources that TextWrapper.resolve needs to turn timeToArrive
        // into a string.
        val context: Resources = (composer.consume(LocalContext) as Context).resources
        builder.append(textContent.resolve(context))
        val text = builder.toAnnotatedString()
        val style = ThemeAccessors.typography(composer).caption
        val color = ThemeAccessors.colors(composer).primary

        // The inline content map passed here has to hold the same "walkingIcon" key used for the
        // placeholder, or that spot renders empty.
        Text(
            text,
            null,
            color,
            0L,
            null,
            null,
            null,
            0L,
            null,
            TextAlign.Center,
            0L,
            0,
            false,
            0,
            LineIconMapper.lineIconsMap,
            null,
            style,
            composer,
            0,
            32768,
            48634
        )
    }
}

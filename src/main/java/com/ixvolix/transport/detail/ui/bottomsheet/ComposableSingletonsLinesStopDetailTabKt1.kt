/*
 * Supplies the "no lines found" state, an ErrorLayout with the no-results drawable and the
 * lines-not-found string resource.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.ErrorLayout
import app.theme2.ThemeAccessors

internal object ComposableSingletonsLinesStopDetailTabKt1 {
  /**
   * Runs inside an AnimatedVisibilityScope, and its vertical padding comes from the theme's
   * spacingSmall, applied after Modifier.f().
   */
  @JvmField
  val instance: @Composable AnimatedVisibilityScope.() -> Unit = {
    ErrorLayout(drawableResource = R.drawable.ic_no_results, message =
        R.string.commons_transport_lines_not_found, modifier = Modifier.f().padding(vertical =
        ThemeAccessors.spacingSmall))
  }
}

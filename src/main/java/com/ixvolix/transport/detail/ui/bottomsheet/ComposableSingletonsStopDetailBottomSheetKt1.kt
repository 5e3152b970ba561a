/*
 * Supplies the wheelchair icon content for the bottom sheet's shared lambda, a decorative icon
 * with a null contentDescription and 8dp of end padding.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import app.theme2.ThemeAccessors

internal object ComposableSingletonsStopDetailBottomSheetKt1 {
  /**
   * The tint is read from ThemeAccessors.currentThemeColors when the block runs, so it follows the
   * active theme, and AnimatedVisibilityScope is the required receiver.
   */
  @JvmField
  val instance: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_wheelchair), contentDescription = null,
        modifier = Modifier.padding(end = 8.dp), tint =
        ThemeAccessors.currentThemeColors.iconTint)
  }
}

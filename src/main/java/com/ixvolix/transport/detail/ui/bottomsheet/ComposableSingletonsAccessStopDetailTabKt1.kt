/*
 * Supplies the elevator icon content that the access tab's shared lambda wraps, drawn in the
 * current theme's icon tint with 4dp of top padding.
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

internal object ComposableSingletonsAccessStopDetailTabKt1 {
  /**
   * The AnimatedVisibilityScope receiver means it runs as AnimatedVisibility content, and the null
   * contentDescription marks the icon as decorative.
   */
  @JvmField
  val instance: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_elevator),
        contentDescription = null,
        modifier = Modifier.padding(top = 4.dp),
        tint = ThemeAccessors.currentThemeColors.iconTint
    )
  }
}

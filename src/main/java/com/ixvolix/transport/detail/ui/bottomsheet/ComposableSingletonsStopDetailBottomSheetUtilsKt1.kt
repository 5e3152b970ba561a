/*
 * Supplies the walking icon drawn by the shared String-taking lambda, which is decorative, has no
 * contentDescription or modifier, and is tinted with the current theme's iconTint.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixvolix.belvotra.R
import app.theme2.ThemeAccessors

internal object ComposableSingletonsStopDetailBottomSheetUtilsKt1 {
  @JvmField
  val instance: @Composable (String) -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_walking), contentDescription = null,
        tint = ThemeAccessors.currentThemeColors.iconTint)
  }
}

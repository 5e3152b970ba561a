/*
 * Holds a reusable composable lambda that draws the ic_system_extern drawable, tinted with the
 * theme's icon color.
 */
package com.ixvolix.obtatia.utils

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixvolix.belvotra.R
import theme.AppTheme

/**
 * With a null contentDescription, accessibility services treat the icon as decorative.
 */
val iconLambda: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_system_extern),
        contentDescription = null,
        tint = AppTheme.colors.iconTint,
    )
}

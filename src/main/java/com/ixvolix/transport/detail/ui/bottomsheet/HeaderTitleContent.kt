/*
 * Fills the sticky header's title slot with the model's title in the current theme's h6 style;
 * StickyHeaderItem creates a new instance on each composition.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import app.theme2.ThemeAccessors

/**
 * Header title slot showing the stop name.
 */
internal class HeaderTitleContent(
    private val model: StopDetailUiModel
) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        Text(
            text = model.title,
            style = ThemeAccessors.currentTypography.h6
        )
    }
}

/*
 * Composition local for ThemeColors; reading it without a provider throws.
 */
package com.ixvolix.compose.theme

import androidx.compose.runtime.compositionLocalOf
import app.theme2.ThemeColors

val LocalColors = compositionLocalOf<ThemeColors> { error("Not implemented") }

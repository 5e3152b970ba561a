/*
 * Composition local for Material Typography; reading it without a provider throws.
 */
package com.ixvolix.compose.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.compositionLocalOf

val LocalTypography = compositionLocalOf<Typography> { error("Not implemented") }

package com.ixvolix.compose.theme

import androidx.compose.runtime.compositionLocalOf

/**
 * There is no default, so reading this without a provider throws during composition.
 */
val LocalColors = compositionLocalOf<ColorsTheme> { error("Not implemented") }

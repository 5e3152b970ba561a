package com.ixvolix.compose

import androidx.compose.runtime.Composable
import org.koin.androidx.compose.get
import org.koin.core.qualifier.named

/**
 * Fails at composition if Koin has no definition under this qualifier.
 */
@Composable
fun AmbTheme(
    content: @Composable () -> Unit,
) {
    // The concrete theme is provided through Koin as a composable wrapper around the content.
    val theme = get<@Composable (content: @Composable () -> Unit) -> Unit>(named("theme_named_di"))
    theme(content)
}

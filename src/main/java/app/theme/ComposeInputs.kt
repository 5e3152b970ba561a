/*
 * Bundles one composable wrapper function, which receives child composable content as its
 * argument.
 */
package app.theme

import androidx.compose.runtime.Composable

data class ComposeInputs(val appTheme: @Composable (@Composable () -> Unit) -> Unit)

/*
 * Shows one fixed status message. It takes no parameters and holds no state, so every call renders
 * the same card.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CancelledOutOfServiceCurrentlyCard() {
    // display message: cancelled (out of service currently)
    Column {
        // The text gets 16 dp of padding on every side.
        Text(
            "__cancelled out of service currently",
            modifier = Modifier.padding(16.dp)
        )
    }
}

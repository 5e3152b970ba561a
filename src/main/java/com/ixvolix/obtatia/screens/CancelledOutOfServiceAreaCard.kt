/*
 * Displays one fixed text line centered in a column; with no parameters, the caller controls
 * neither content nor modifier.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CancelledOutOfServiceAreaCard() {
    // The column takes only its content's size because the bare Modifier adds no constraints.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
    ) {
        // The literal text is padded 16dp on all four sides.
        Text(
            "__cancelled out of service area",
            modifier = Modifier.padding(16.dp)
        )
    }
}

/*
 * Renders a constant status message. With no parameters or state, each call looks the same.
 */
package com.ixvolix.obtatia.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TaxiOnPlaceCard() {
    // display message: taxi on place
    Column {
        // Pads the text by 16 dp on all four sides.
        Text(
            "__Taxi on Place",
            modifier = Modifier.padding(16.dp)
        )
    }
}

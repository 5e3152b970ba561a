/*
 * Draws a full-width column with a fixed message above one button, and hands that button's clicks
 * to the view model's negative-button handler.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import viewmodel.PicmiViewModel

@Composable
fun ObtatiaNotInPlaceDialogUi(viewModel: PicmiViewModel) {
  Column(modifier = Modifier.fillMaxWidth()) {
    Text("Obtatia not in place")
    // The composable keeps no state itself, so whatever the click changes lives in the view model.
    Button(onClick = { viewModel.onNegativeButtonClick() }) {
      Text("Negative button")
    }
  }
}

/*
 * Renders a Compose dialog that reminds the user a taxi is waiting, showing a title, a body text
 * and a single OK button. The button is the dialog's only action and forwards to the shared
 * DialogViewModel through onPositive. The composable keeps no state of its own.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.dialogs.DialogViewModel

@Composable
fun ObtatiaDriverCallingDialogUi(
    viewModel: DialogViewModel
) {
    DialogFragmentContent {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Title and body share an inner Column, so the 12 dp gap sits only between them and
            // the button below stays a separate child that can be centered on its own.
            Column {
                DialogTitle(text = stringResource(id = R.string.obtatia_taxi_waiting_reminder_title))
                Spacer(modifier = Modifier.height(12.dp))
                DialogBody(text = stringResource(id = R.string.obtatia_taxi_waiting_reminder_body))
            }
            // The 144 dp minimum width stops a short OK label from making a narrow button, while a
            // longer localized label can still widen it.
            PrimaryButtonWithLabel(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .defaultMinSize(minWidth = 144.dp),
                text = stringResource(id = R.string.obtatia_ok_button),
                onClick = { viewModel.onPositive() },
            )
        }
    }
}

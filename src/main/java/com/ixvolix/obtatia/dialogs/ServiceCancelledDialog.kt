/*
 * Tells the user that the service was cancelled, with a fixed title, a body and a single OK button
 * wired to onAccept. There is no decline button, so the accept callback is the only exit this
 * layout offers.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonContentColor
import com.ixvolix.belvotra.R as AmbR
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel

@Composable
fun ServiceCancelledDialog(
    onAccept: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            DialogTitle(text = stringResource(id = AmbR.string.obtatia_service_cancelled_title))
            // The 24 dp spacers separate the title from the body and the body from the button,
            // because this title carries no padding of its own.
            Spacer(modifier = Modifier.height(24.dp))
            DialogBody(
                message = stringResource(
                    id = AmbR.string.obtatia_service_cancelled_without_incidence_body
                )
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Passes ButtonContentColor.Highest directly, whereas GenericDialog takes its low color
        // through rememberLow().
        PrimaryButtonWithLabel(
            label = stringResource(id = AmbR.string.obtatia_ok_button),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 8.dp),
            colors = ButtonContentColor.Highest,
            onClick = onAccept
        )
    }
}

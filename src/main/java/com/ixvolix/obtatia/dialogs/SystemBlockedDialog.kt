/*
 * Renders a stateless notice with a title, body text and one confirmation button. The button's
 * click only calls onAccept, leaving dismissal to the caller.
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

import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel

@Composable
fun SystemBlockedDialog(
    onAccept: () -> Unit,
) {
    Column {

        Column(modifier = Modifier.fillMaxSize()) {

            // The title's bottom padding is the only gap between the title and the body.
            DialogTitle(
                text = stringResource(id = R.string.obtatia_active_block_title),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            DialogBody(
                text = stringResource(id = R.string.obtatia_backend_block_alert_text)
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The outer Column sets no horizontal alignment, so the button is centered on its own
        // while the text column keeps the default start alignment.
        PrimaryButtonWithLabel(
            label = stringResource(id = R.string.obtatia_ok_button),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = onAccept
        )
    }

}

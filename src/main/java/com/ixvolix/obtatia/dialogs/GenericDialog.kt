/*
 * Renders a confirmation dialog from string resource ids. It shows a title and a message on top,
 * an accept button, and an optional reject button below. The dialog keeps no state of its own and
 * only forwards button clicks to onAccept or onReject.
 */
package com.ixvolix.obtatia.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonContentColor
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel

/**
 * rejectText is nullable so a single-button dialog can reuse this layout. onReject must still be
 * passed, but nothing in the layout calls it when rejectText is null.
 */
@Composable
fun GenericDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes acceptText: Int,
    @StringRes rejectText: Int?,
    onAccept: () -> Unit,
    onReject: () -> Unit,
) {
    Column {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            DialogTitle(
                text = stringResource(id = title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, bottom = 8.dp),
            )
            DialogBody(message = stringResource(id = message))
        }
        // The accept button uses default colors, while the reject button uses the low content
        // color from ButtonContentColor, so the two actions look different.
        PrimaryButtonWithLabel(
            label = stringResource(id = acceptText),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp, bottom = 16.dp),
            onClick = onAccept)

        // The reject button is only shown when a label for it is given
        rejectText?.let {
            PrimaryButtonWithLabel(
                label = stringResource(id = rejectText),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                colors = ButtonContentColor.Low.rememberLow(),
                onClick = onReject)
        }
    }
}

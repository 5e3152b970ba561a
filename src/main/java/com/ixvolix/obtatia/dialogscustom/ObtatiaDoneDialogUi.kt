/*
 * Renders a dialog whose left-aligned title and body sit above two centred buttons. Both buttons
 * only forward clicks to the shared DialogViewModel: the OK-labelled button calls onPositive and
 * the button with the icon calls onNegative. The outer column sets Start alignment as the default,
 * and each button overrides it with its own align modifier, so text and actions can line up
 * differently.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonContentColor
import button.ButtonContentIcon.WithIcon
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.dialogs.DialogViewModel

@Composable
fun ObtatiaDoneDialogUi(viewModel: DialogViewModel) {
    DialogFragmentContent {
        // Start alignment here leaves the title and body flush left; only the buttons opt into
        // centring below.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The inner column, with a bare Modifier, groups title and body and wraps their width,
            // so their layout is kept apart from the buttons'.
            Column(
                modifier =
                    Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DialogTitle(
                    text = stringResource(R.string.obtatia_pick_up_done_title),
                )
                // The gap here is 12 dp between title and body.
                Spacer(Modifier.height(12.dp))
                DialogBody(
                    text = stringResource(R.string.obtatia_pick_up_done_body),
                )
            }
            // The padding is vertical only, so widthIn(min = 144.dp) holds the button itself to at
            // least 144 dp wide, even for a short label, while align centres it inside the
            // Start-aligned column.
            PrimaryButtonWithLabel(
                text = stringResource(R.string.obtatia_ok_button),
                modifier =
                    Modifier
                        .padding(top = 16.dp, bottom = 8.dp)
                        .align(Alignment.CenterHorizontally)
                        .widthIn(min = 144.dp),
            ) {
                viewModel.onPositive()
            }
            // The lower button has no minimum width and takes its size from its content: the
            // error-coloured label plus the icon, which is loaded through painterResource.
            PrimaryButtonWithLabel(
                text = stringResource(R.string.obtatia_report_incidence),
                buttonContentColor = ButtonContentColor.Low(MaterialTheme.colors.error),
                buttonContentIcon = WithIcon(painterResource(id = R.drawable.ic_report_incidence)),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) {
                viewModel.onNegative()
            }
        }
    }
}

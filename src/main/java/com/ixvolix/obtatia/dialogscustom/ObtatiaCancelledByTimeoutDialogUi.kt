/*
 * Renders a dialog body with a title, a text body and two stacked buttons, all centred
 * horizontally. Each button only forwards its click to the shared DialogViewModel: the upper one
 * calls onPositive and the lower one calls onNegative. What happens after either choice, including
 * closing the dialog, is left to that view model.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Arrangement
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
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.dialogs.DialogViewModel
import theme.getCurrentThemeColors

@Composable
fun ObtatiaCancelledByTimeoutDialogUi(viewModel: DialogViewModel) {
    DialogFragmentContent {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DialogTitle(
                text = stringResource(R.string.obtatia_cancelled_request_title),
            )
            // Sets a 16 dp gap between title and body; the gap below the body comes from the first
            // button's top padding instead.
            Spacer(modifier = Modifier.height(16.dp))
            DialogBody(
                text = stringResource(R.string.obtatia_cancelled_request_body),
            )

            // The label is passed positionally; the 16 dp top padding separates the button from
            // the body, and the 8 dp bottom padding separates it from the second button.
            PrimaryButtonWithLabel(
                stringResource(R.string.obtatia_search_another_taxi_button),
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            ) {
                viewModel.onPositive()
            }
            // The label is uppercased in code rather than in the resource; the Low content colour
            // takes the current theme's primary colour, so this button reads as the lesser choice.
            PrimaryButtonWithLabel(
                text = stringResource(R.string.obtatia_cancel_search_button).uppercase(),
                buttonContentColor = ButtonContentColor.Low(getCurrentThemeColors().primary),
            ) {
                viewModel.onNegative()
            }
        }
    }
}

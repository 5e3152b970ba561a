/*
 * Renders a Compose dialog whose title and body come from the not-in-location cancellation
 * strings, and which offers two actions wired to the shared DialogViewModel. The OK button calls
 * onPositive. Both the report button and the prompt grouped above it call onNegative, so either
 * way of reporting ends in the same view-model call. Sections are stacked in one vertical Column
 * with fixed 16 dp spacers between them.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.button.ButtonContent
import app.ui.button.ButtonContentColor
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.dialogs.DialogViewModel
import app.theme2.ThemeAccessors

@Composable
fun ObtatiaNotPresentDialogUi(
    viewModel: DialogViewModel
) {
    DialogFragmentContent() {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            DialogTitle(text = stringResource(id = R.string.obtatia_cancelled_not_in_location_title))
            Spacer(modifier = Modifier.height(16.dp))
            DialogBody(text = stringResource(id = R.string.obtatia_cancelled_not_in_location_body))
            Spacer(modifier = Modifier.height(16.dp))
            // ButtonContentColor.Default gives the accept button standard styling, which sets it
            // apart from the error-tinted report button further down.
            PrimaryButtonWithLabel(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.obtatia_ok_button),
                onClick = { viewModel.onPositive() },
                contentColor = ButtonContentColor.Default
            )
            Spacer(modifier = Modifier.height(16.dp))
            // mergeDescendants folds the prompt text and the report button into one accessibility
            // node. The semantic onClick gives that node an action that calls onNegative and
            // returns true to mark the click as handled. Touches on the inner button still go
            // through that button's own onClick.
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        onClick {
                            viewModel.onNegative()
                            true
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The explicit 16 sp replaces the font size of the theme's body style and keeps
                // its other text attributes.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.obtatia_penalty_correct),
                    style = ThemeAccessors.getCurrentTypography().body,
                    fontSize = 16.sp
                )
                // ButtonContentColor.Low with the theme's error color tints the report action as a
                // lower-emphasis, problem-related choice, and the leading icon comes from the
                // report drawable.
                PrimaryButtonWithLabel(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.obtatia_report_button),
                    onClick = { viewModel.onNegative() },
                    contentColor = ButtonContentColor.Low(MaterialTheme.colors.error),
                    leadingIcon = ButtonContent.WithIcon(icon = painterResource(id = R.drawable.ic_report_incidence))
                )
            }
        }
    }
}

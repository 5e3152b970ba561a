/*
 * Shows the first-run welcome dialog: a logo, a title and body text, then a privacy policy consent
 * area. The checkbox's checked state lives only inside this composable and decides whether the
 * accept button is enabled. Rejecting and opening the policy link are passed straight to the
 * caller's callbacks.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle

@Composable
fun WelcomeNewUserDialog(
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onSeeLink: () -> Unit,
    ) {

    Column(
        modifier = Modifier
    ) {
        // A null content description marks the logo as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.obtatia_complete_logo),
            contentDescription = null,
            modifier = Modifier.size(88.dp).align(Alignment.CenterHorizontally),
        )

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            DialogTitle(
                text = stringResource(id = R.string.obtatia_welcome_title),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 16.dp, bottom = 8.dp),
            )
            DialogBody(text = stringResource(id = R.string.obtatia_welcome_body))
        }

        // Remember keeps the tick across recompositions only. If the dialog leaves composition and
        // returns, the box starts unchecked again.
        var checkBoxValue by remember { mutableStateOf(false) }
        PrivacyPolicyCheckbox(
            checked = checkBoxValue,
            onCheckedChange = { checkBoxValue = it },
            onSeeLink = onSeeLink,
        )
        // The accept button's enabled flag follows the checkbox directly, so unticking disables it
        // again.
        PrivacyPolicyAcceptButton(enabled = checkBoxValue, onClick = onAccept)
        // Reject does not depend on the checkbox and is available at any time.
        PrivacyPolicyRejectButton(
            onClick = onReject
        )

    }
}

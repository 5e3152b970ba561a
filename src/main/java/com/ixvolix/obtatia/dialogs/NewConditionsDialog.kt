/*
 * Asks the user to accept changed conditions. It shows a fixed title and body, then a checkbox, an
 * accept button and a reject button taken from the privacy-policy components. The accept button
 * stays disabled until the checkbox is ticked.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R as AmbR
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle

@Composable
fun NewConditionsDialog(
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onSeeLink: () -> Unit,
) {
    Column {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            DialogTitle(
                text = stringResource(id = AmbR.string.obtatia_conditions_changed_title),
                modifier = Modifier.padding(bottom = 8.dp),
            )
            DialogBody(message = stringResource(id = AmbR.string.obtatia_conditions_changed_body))
        }
        // The tick is held in remembered state local to this composition, so it starts unticked
        // each time the dialog enters composition and is not kept across configuration changes.
        val checkedState = remember { mutableStateOf(false) }

        PrivacyPolicyCheckbox(
            checked = checkedState.value,
            onCheckedChange = { checkedState.value = it },
            onSeeLink = onSeeLink,
        )
        PrivacyPolicyAcceptButton(
            enabled = checkedState.value,
            onClick = onAccept,
        )
        PrivacyPolicyRejectButton(onClick = onReject)
    }
}

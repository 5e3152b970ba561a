/*
 * Shows a dialog telling the user they are blocked, with the block level in the body text. The
 * expiry date appears only when an end time is given, and the OK button hands control back through
 * onAccept. The dialog keeps no state of its own, so each recomposition rebuilds it from the three
 * parameters.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import java.text.DateFormat
import java.util.Date
import theme.appTypography

@Composable
fun UserBlockedDialog(
    level:Int,
    endTimeMillis: Long?,
    onAccept: () -> Unit,
) {
    Column(
        modifier = Modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            DialogTitle(
                text = stringResource(id = R.string.obtatia_active_block_title),
                modifier = Modifier.padding(bottom = 8.dp),
            )
            DialogBody(
                text = stringResource(id = R.string.obtatia_active_block_body, level),
            )
        }

        // This spacer is always present, and the one after the date only exists when a date does,
        // so a missing date leaves a single 24dp gap above the button.
        Spacer(modifier = Modifier.height(24.dp))
        // A null end time skips this whole section, including its trailing spacer.
        endTimeMillis?.let { expire ->
            // Label and date are read out together by accessibility services
            Column(
                modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {  }
            ) {
                DialogBody(
                    text = stringResource(id = R.string.obtatia_block_active_until)
                )
                // The short date style uses the device's default locale and time zone and drops
                // the time of day. So a block ending late in the evening UTC can show as the next
                // day in a zone ahead of UTC.
                val date = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(expire))
                Text(
                    text = date,
                    style = appTypography().Heller,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }


        // This button is the dialog's only control and simply forwards the click to onAccept.
        PrimaryButtonWithLabel(
            text = stringResource(id = R.string.obtatia_ok_button),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClickAction = onAccept
        )
    }
}

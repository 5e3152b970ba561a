/*
 * Lays out a full-size column with a centered illustration, a title, body text and two stacked
 * buttons, each text loaded from string resources. It keeps no state of its own. Pressing the
 * first button calls onAccept and the second calls onDecline, so any closing of the dialog or
 * follow-up work is left to the caller.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.theme2.ThemeAccessors
import app.ui.button.ButtonContentColor

@Composable
fun CancelServiceDialog(onAccept: () -> Unit, onDecline: () -> Unit) = Column(
    modifier = Modifier.fillMaxSize(),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The null contentDescription leaves the image out of accessibility. Size is applied before
    // padding, so the 16dp bottom padding falls inside the 88dp box and the picture is drawn in an
    // 88 by 72dp area.
    Image(
        painter = painterResource(R.drawable.ic_obtatia_cancellation),
        contentDescription = null,
        modifier = Modifier
            .size(88.dp)
            .padding(bottom = 16.dp)
    )
    DialogTitle(text = stringResource(id = R.string.obtatia_cancel_service_button))
    // Fixed 24dp gaps keep the title, body and buttons evenly separated whatever the length of the
    // texts.
    Spacer(modifier = Modifier.height(24.dp))
    DialogBody(text = stringResource(id = R.string.obtatia_cancel_service_body))
    Spacer(modifier = Modifier.height(24.dp))
    // This is the confirming action. Its Highest text color sets it apart from the go-back button
    // below it.
    PrimaryButtonWithLabel(
        text = stringResource(id = R.string.obtatia_confirm_cancel_service_button),
        modifier = Modifier
            .align(alignment = Alignment.CenterHorizontally)
            .padding(bottom = 16.dp),
        textColor = ButtonContentColor.Highest,
        onClick = onAccept
    )
    // The text color is built from the theme accent as read during composition, so it follows the
    // current theme.
    PrimaryButtonWithLabel(
        text = stringResource(id = R.string.obtatia_go_back_button),
        modifier = Modifier
            .align(alignment = Alignment.CenterHorizontally)
            .padding(bottom = 8.dp),
        textColor = ButtonContentColor.Low(ThemeAccessors.currentThemeColors.accent),
        onClick = onDecline
    )
}

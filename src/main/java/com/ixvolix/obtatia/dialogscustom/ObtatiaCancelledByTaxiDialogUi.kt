/*
 * Renders a dialog with a title, a body text and three stacked, centred actions, each of which
 * forwards a tap to the given TernaryViewModel. The first action calls onPositive, the uppercased
 * exit action calls onNegative, and the report action calls onNeutral. The report action is built
 * by ReportFormalIncidenceButton as bold, primary-coloured text followed by an inline icon
 * placeholder.
 */
package com.ixvolix.obtatia.dialogscustom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogFragmentContent
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButton
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import app.obtatia.icons.ReportIncidenceIcons
import app.theme2.ThemeAccessors
import app.ui.button.ButtonContentColor
import app.dialogs.TernaryViewModel

@Composable
fun ObtatiaCancelledByTaxiDialogUi(viewModel: TernaryViewModel) {
    DialogFragmentContent {
        Column(Modifier.fillMaxWidth()) {
            // The title and body are grouped in their own column so that the 16dp gap applies only
            // between them, and the 24dp gap below separates the text from the buttons.
            Column {
                DialogTitle(title = stringResource(R.string.obtatia_request_cancelled_by_driver_title))
                Spacer(Modifier.height(16.dp))
                DialogBody(text = stringResource(R.string.obtatia_request_cancelled_by_driver_body))
            }
            Spacer(Modifier.height(24.dp))
            // This is the highest-emphasis button, and a tap goes to onPositive.
            PrimaryButtonWithLabel(
                text = stringResource(R.string.obtatia_request_another_taxi_button),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                buttonContentColor = ButtonContentColor.Highest,
                onClick = { viewModel.onPositive() }
            )
            Spacer(Modifier.height(8.dp))
            // The label is uppercased with the device's current locale, and the low-emphasis
            // colour is tinted with the theme's primary colour.
            PrimaryButtonWithLabel(
                text = stringResource(R.string.obtatia_exit_button).toUpperCase(Locale.current),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                buttonContentColor = ButtonContentColor.Low(ThemeAccessors.getCurrentThemeColors().primary),
                onClick = { viewModel.onNegative() }
            )
            Spacer(Modifier.height(8.dp))
            // The method reference hands onNeutral itself to the button, so a tap calls it
            // directly.
            ReportFormalIncidenceButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onClick = viewModel::onNeutral
            )
        }
    }
}

@Composable
fun ReportFormalIncidenceButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val text = stringResource(R.string.obtatia_report_formal_incidence_url_button)
    val annotatedText = buildAnnotatedString {
        append(text)
        // The span runs from 0 to text.length, so it styles only the label; the inline placeholder
        // appended afterwards falls outside it.
        addStyle(
            style = SpanStyle(
                color = ThemeAccessors.getCurrentThemeColors().primary,
                fontWeight = FontWeight.Bold,
            ),
            start = 0,
            end = text.length
        )
        // This id must match a key in the ReportIncidenceIcons.icons map passed to Text below,
        // because that map supplies what the placeholder shows.
        appendInlineContent(id = "externalLinkIcon")
    }

    PrimaryButton(
        modifier = modifier,
        buttonContentColor = ButtonContentColor.Low.rememberLow(),
        onClick = { onClick() }
    ) {
        Text(
            text = annotatedText,
            textAlign = TextAlign.Center,
            style = ThemeAccessors.getCurrentTypography().body,
            inlineContent = ReportIncidenceIcons.icons
        )
    }
}

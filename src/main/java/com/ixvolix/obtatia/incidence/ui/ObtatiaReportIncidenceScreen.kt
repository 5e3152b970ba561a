/*
 * Builds the Compose screen for reporting an incidence: the user picks an incidence type, can open
 * an external official reporting page, and sends the report. ObtatiaReportIncidenceScreen collects
 * the view model's type list, dialog and send-enabled flows. It hands them, with view model
 * callbacks, to the stateless ObtatiaReportIncidenceContent, which lays out a title row, the type
 * picker, the link text and the send button. A chosen type goes back only by writing the view
 * model's selectedTypeFlow, and the view model answers through the dialog and canSend flows.
 * IncidenceDialog overlays dialogs and keeps the last non-null one, so MyDialog still has content
 * to draw after the flow turns null.
 */
package com.ixvolix.obtatia.incidence.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.KeyboardState
import com.ixvolix.compose.components.MyDialog
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.compose.components.keyboardAsState
import com.ixvolix.obtatia.dialogs.GenericDialog
import com.ixvolix.obtatia.dialogs.LoadingDialog
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId
import links.externalLinkInlineContent
import obtatia.incidence.ui.ObtatiaIncidenceTypeUi
import theme.AppTheme

/**
 * Connects the view model to the stateless content; each collectAsState recomposes the screen
 * whenever its flow emits.
 */
@Composable
internal fun ObtatiaReportIncidenceScreen(viewModel: ObtatiaReportIncidenceViewModel) {
    val incidenceTypes by viewModel.incidences.collectAsState()
    val dialog by viewModel.dialog.collectAsState()
    val sendEnabled by viewModel.canSend.collectAsState()

    // Error dialogs are dismissed through onErrorBack, while both the success dialog's accept and
    // the back arrow call onBackClicked. Type selection writes straight into selectedTypeFlow
    // instead of calling a view model method.
    ObtatiaReportIncidenceContent(
        incidenceTypes = incidenceTypes,
        dialog = dialog,
        onBackClick = viewModel::onBackClicked,
        onOpenOfficialIncidence = viewModel::onOpenOfficialIncidence,
        onSendClick = viewModel::onSendIncidence,
        onDoneClick = viewModel::onErrorBack,
        onTypeSelected = {
            viewModel.selectedTypeFlow.value = it
        },
        sendEnabled = sendEnabled,
    )
}

/**
 * Holds no state of its own beyond focus handling; everything shown comes from the parameters, and
 * every user action leaves through a callback.
 */
@Composable
fun ObtatiaReportIncidenceContent(
    incidenceTypes: List<ObtatiaIncidenceTypeUi>,
    dialog: ObtatiaIncidenceDialog?,
    onBackClick: () -> Unit,
    onDoneClick: () -> Unit,
    onTypeSelected: (ObtatiaIncidenceTypeId) -> Unit,
    onOpenOfficialIncidence: () -> Unit,
    sendEnabled: Boolean,
    onSendClick: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Keyboard visibility as state; the effect below restarts each time it changes.
    val keyboardState by keyboardAsState()
    LaunchedEffect(keyboardState) {
        // When the user hides the keyboard with the system control, focus is dropped too, so no
        // field keeps its focused look without a keyboard.
        if (keyboardState == KeyboardState.Closed) {
            focusManager.clearFocus()
        }
    }
    // A tap anywhere on the background clears focus. Indication is null, so the tap shows no
    // ripple, and remembering the interaction source keeps one instance across recompositions.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                focusManager.clearFocus()
            }
    ) {
        Box(modifier = Modifier.padding(AppTheme.screenPadding)) {
            // Placed first inside the Box; its onDismiss goes to onDoneClick and its onAccept to
            // onBackClick.
            IncidenceDialog(
                dialog = dialog,
                onDismiss = onDoneClick,
                onAccept = onBackClick
            )
            Column {
                IncidenceTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    onBackClick = onBackClick,
                )
                ReportIncidence(
                    modifier = Modifier.fillMaxWidth(),
                    incidenceTypes = incidenceTypes,
                    onTypeSelected = onTypeSelected,
                    onOpenOfficialIncidence = onOpenOfficialIncidence,
                    sendEnabled = sendEnabled,
                    onSendClick = onSendClick,
                )
            }
        }
    }
}

@Composable
fun IncidenceTitle(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
) {
    // The title takes weight 1f, so it fills whatever width the back button leaves.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Padding comes after size, so it sits inside the fixed button size and shrinks the icon
        // area instead of widening the row.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .size(AppTheme.iconButtonSize)
                .padding(end = 16.dp)
        ) {
            Icon(Icons.Filled.ArrowBack, null)
        }
        Text(
            text = stringResource(id = R.string.obtatia_report_incidence),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.title
        )
    }
}

/**
 * Puts a label above any content; both type views use it, so they share the same title spacing.
 */
@Composable
fun IncidenceTextField(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 8.dp),
            style = AppTheme.typography.label
        )
        content()
    }
}

/**
 * Shows the only available type as a disabled, read-only field, so it looks like the selector but
 * cannot be opened or edited.
 */
@Composable
fun IncidenceType(modifier: Modifier = Modifier, incidenceType: ObtatiaIncidenceTypeUi) {
    IncidenceTextField(
        modifier = modifier,
        title = stringResource(id = R.string.obtatia_incidence_type)
    ) {
        OutlinedTextField(
            value = incidenceType.title.resolve(LocalContext.current.resources),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            textStyle = AppTheme.typography.body,
            colors = textFieldColors()
        )
    }
}

/**
 * Dropdown of every given type. The field text is local state and starts empty, so it shows
 * nothing until the user picks an item, whatever the view model already holds.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IncidenceTypeSelector(
    modifier: Modifier = Modifier,
    incidenceTypes: List<ObtatiaIncidenceTypeUi>,
    onTypeSelected: (ObtatiaIncidenceTypeId) -> Unit,
) {
    val resources = LocalContext.current.resources
    val focusManager = LocalFocusManager.current
    IncidenceTextField(
        modifier = modifier,
        title = stringResource(id = R.string.obtatia_incidence_type)
    ) {
        var isOpen by remember { mutableStateOf(false) }
        // Only the shown label; the selected id itself lives with the caller.
        var selectedText by remember { mutableStateOf("") }
        // The arrow points down while the menu is closed and up while it is open
        val rotation by animateFloatAsState(if (isOpen) 90f else 270f)
        // Tapping the field toggles isOpen, while dismissing outside the menu only ever closes it.
        ExposedDropdownMenuBox(
            expanded = isOpen,
            onExpandedChange = { isOpen = !isOpen },
        ) {
            OutlinedTextField(
                value = selectedText,
                onValueChange = {},
                readOnly = true,
                modifier = Modifier.fillMaxWidth(),
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.ArrowBackIosNew,
                        contentDescription = null,
                        modifier = Modifier.rotate(rotation),
                        tint = AppTheme.colors.primary
                    )
                },
                colors = textFieldColors()
            )
            ExposedDropdownMenu(
                expanded = isOpen,
                onDismissRequest = { isOpen = false },
            ) {
                incidenceTypes.forEach {
                    val text = it.title.resolve(resources)
                    // On click, the id is reported first, then the label is updated, the menu is
                    // closed and focus is cleared, so the field does not stay highlighted.
                    DropdownMenuItem({
                        onTypeSelected(it.id)
                        selectedText = text
                        isOpen = false
                        focusManager.clearFocus()
                    }) {
                        Text(text = text, style = AppTheme.typography.body)
                    }
                }
            }
        }
    }
}

/**
 * Joins two string resources and an icon into one centred text; click handling comes from the
 * modifier the caller passes.
 */
@Composable
fun OfficialIncidenceMessage(
    modifier: Modifier = Modifier,
) {
    val clickMessage = stringResource(id = R.string.obtatia_report_incidence_url_description)
    val buttonMessage = stringResource(id = R.string.obtatia_report_incidence_url_button)
    // The button text is appended right after the description, so its start index equals the
    // description's length.
    val buttonStart = clickMessage.length

    val text = buildAnnotatedString {
        append(clickMessage)
        append(buttonMessage)
        // Styles the range from buttonStart up to, not including, buttonStart +
        // buttonMessage.length. For example, a 20-character description and an 8-character button
        // text give bold primary colour on indices 20 to 27.
        addStyle(
            SpanStyle(color = AppTheme.colors.primary, fontWeight = FontWeight.Bold),
            buttonStart,
            buttonMessage.length + buttonStart
        )
        // Adds a placeholder whose id must match a key in externalLinkInlineContent; Text draws
        // that entry's icon at the end.
        appendInlineContent("externalLinkIcon")
    }

    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        inlineContent = externalLinkInlineContent,
        style = AppTheme.typography.body
    )
}


/**
 * Stacks the type picker, the link text and the send button, centred horizontally.
 */
@Composable
fun ReportIncidence(
    modifier: Modifier = Modifier,
    incidenceTypes: List<ObtatiaIncidenceTypeUi>,
    onTypeSelected: (ObtatiaIncidenceTypeId) -> Unit,
    onOpenOfficialIncidence: () -> Unit,
    sendEnabled: Boolean,
    onSendClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // An empty list does not match this case and falls through to the selector, which then
        // opens a menu with no items.
        if (incidenceTypes.size == 1) {
            // A single type is selected without asking
            val incidenceType = incidenceTypes.first()
            val typeId = incidenceType.id
            // Reported during composition, so each recomposition of this branch writes the same id
            // again.
            onTypeSelected(typeId)
            IncidenceType(incidenceType = incidenceType)
        } else {
            IncidenceTypeSelector(
                incidenceTypes = incidenceTypes,
                onTypeSelected = onTypeSelected,
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        // Padding comes before clip and clickable, so the 28 dp gap below is not tappable and the
        // ripple is clipped to the 8 dp rounded shape.
        OfficialIncidenceMessage(
            modifier = Modifier
                .padding(bottom = 28.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onOpenOfficialIncidence() }
        )
        SendButton(enabled = sendEnabled, onClick = onSendClick)
    }
}

@Composable
fun SendButton(modifier: Modifier = Modifier, enabled: Boolean, onClick: () -> Unit) {

    // Fades between full opacity and ContentAlpha.disabled whenever enabled changes; enabled is
    // also passed on to the button.
    val alpha by animateFloatAsState(if (enabled) 1f else ContentAlpha.disabled)
    PrimaryButtonWithLabel(
        label = stringResource(id = R.string.obtatia_send_button),
        modifier = modifier.alpha(alpha),
        enabled = enabled,
        onClick = onClick,
    )
}

@Composable
fun IncidenceDialog(
    dialog: ObtatiaIncidenceDialog?,
    onDismiss: () -> Unit,
    onAccept: () -> Unit
) {
    // Last non-null dialog, shown while dialog is null
    var copy by remember { mutableStateOf<ObtatiaIncidenceDialog?>(null) }
    // Visibility follows dialog, and the content gets dialog or, once that is null, copy.
    MyDialog(
        visible = dialog != null,
    ) {
        DialogContent(
            dialog = dialog ?: copy,
            onDismiss = onDismiss,
            onAccept = onAccept,
        )
    }
    // Runs after MyDialog in the same composition, so a new dialog is first drawn directly and
    // only then stored. Going from Internet to null, for example, keeps drawing the Internet
    // content from copy while MyDialog hides.
    if (dialog != copy && dialog != null) {
        copy = dialog
    }

}

@Composable
fun DialogContent(
    dialog: ObtatiaIncidenceDialog?,
    onDismiss: () -> Unit,
    onAccept: () -> Unit
) {
    // Null draws nothing; this happens only before any dialog has been shown, since
    // IncidenceDialog otherwise substitutes copy.
    when (dialog) {
        null -> {
        }

        // Loading gets no callbacks, so nothing here closes it; it stays until the view model
        // changes dialog.
        ObtatiaIncidenceDialog.Loading -> {
            LoadingDialog()
        }

        // Both error cases share one shape and pass onDismiss, which the screen maps to
        // onErrorBack.
        ObtatiaIncidenceDialog.Internet -> {
            GenericDialog(
                title = R.string.obtatia_connection_error_title,
                message = R.string.obtatia_connection_error_body,
                acceptText = R.string.obtatia_accept_button,
                null,
                onDismiss,
                {},
            )
        }

        ObtatiaIncidenceDialog.GenericError -> {
            GenericDialog(
                title = R.string.obtatia_general_error_title,
                message = R.string.obtatia_general_error_body,
                acceptText = R.string.obtatia_accept_button,
                null,
                onDismiss,
                {},
            )
        }

        // Success passes onAccept in the same argument position, which the screen maps to
        // onBackClicked.
        ObtatiaIncidenceDialog.Success -> {
            GenericDialog(
                title = R.string.obtatia_send_incidence_success_title,
                message = R.string.obtatia_send_incidence_success_body,
                acceptText = R.string.obtatia_accept_button,
                null,
                onAccept,
                {},
            )
        }
    }
}

/**
 * Only the focused border colour differs from the outlined-field defaults.
 */
@Composable
fun textFieldColors() = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = AppTheme.colors.border)

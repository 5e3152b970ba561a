/*
 * Provides the pieces of a policy-consent layout: a checkbox row with a link to see the policy, an
 * accept button and a reject button. None of them holds state. The checked value and the enabled
 * flag come from the caller, so a caller that wants accept gated on the checkbox must pass the
 * checked value as enabled itself. The two buttons are ColumnScope extensions so they can center
 * themselves with align, which means they can only be called inside a Column.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.compose.components.extendBeyondParentHorizontally
import app.theme2.ThemeAccessors
import app.ui.button.ButtonContentColor

@Composable
internal fun ColumnScope.PrivacyPolicyAcceptButton(enabled: Boolean, onClick: () -> Unit) {
    // Fades the button while it is disabled
    val alpha by animateFloatAsState(if (enabled) 1f else ContentAlpha.disabled)
    // The alpha is applied before the padding, so the whole padded box fades. Enabled is also
    // passed through, so the dimming and the button's own enabled state follow the same flag.
    PrimaryButtonWithLabel(
        text = stringResource(id = R.string.obtatia_accept_and_continue_button),
        modifier = Modifier
            .align(
                alignment = Alignment.CenterHorizontally
            )
            .alpha(alpha)
            .padding(bottom = 8.dp),
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * The caller owns the checked value. A tap calls onCheckedChange with the opposite value: with
 * checked false, a tap calls onCheckedChange(true), and the box stays unchecked until the caller
 * passes true back in.
 */
@Composable
internal fun PrivacyPolicyCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onSeeLink: () -> Unit
) = Column(
    horizontalAlignment = Alignment.Start,
    modifier = Modifier.padding(vertical = 24.dp),
) {
    // The whole row, not the checkbox, is toggleable with Role.Checkbox, so a tap on the label
    // also toggles and accessibility reads the row as one checkbox. Clip comes before toggleable
    // so the touch feedback is cut to the 8dp rounded corners. Padding comes after, so the 8dp
    // inset stays inside the tappable area.
    Row(
        modifier = Modifier
            .extendBeyondParentHorizontally(8.dp)
            .clip(RoundedCornerShape(8.dp))
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange)
            .padding(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // CenterVertically overrides the row's Top alignment for the box alone. A multi-line label
        // stays top-aligned while the box is centered against it.
        Checkbox(
            checked = checked,
            onCheckedChange = null, // the whole row handles toggling
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 8.dp),
            colors = CheckboxDefaults.colors(checkedColor = ThemeAccessors.currentThemeColors.accent),
        )
        Text(
            text = stringResource(id = R.string.obtatia_accept_use_policy),
            style = ThemeAccessors.currentTypography.label
        )
    }
    // This only calls onSeeLink; showing the policy is up to the caller. The 24dp start padding
    // indents the link under the label text.
    TextButton(
        onClick = onSeeLink,
        modifier = Modifier.padding(start = 24.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text the width the icon leaves over, so a long label wraps
            // instead of pushing the icon out of the row.
            Text(
                text = stringResource(id = R.string.obtatia_see_use_policy),
                modifier = Modifier.weight(1f),
                style = ThemeAccessors.currentTypography.label
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = R.drawable.ic_system_extern),
                contentDescription = null
            )
        }
    }
}

/**
 * The reject button only forwards its click to onClick. It has no enabled flag, so it stays
 * clickable whether or not the checkbox is checked.
 */
@Composable
internal fun ColumnScope.PrivacyPolicyRejectButton(onClick: () -> Unit) = PrimaryButtonWithLabel(
    text = stringResource(id = R.string.obtatia_conditions_cancel_button),
    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
    textColor = ButtonContentColor.Low.rememberLow(),
    onClick = onClick
)

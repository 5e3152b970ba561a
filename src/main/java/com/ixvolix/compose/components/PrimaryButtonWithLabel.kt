package com.ixvolix.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme2.ThemeAccessors
import app.ui.button.ButtonContentColor
import buttonconfig.ButtonIcon

/**
 * A [PrimaryButton] with a text label (and an optional icon), under the parameter names the taxi screens and dialogs
 * use: the label as [label] or [text]; the emphasis as a style (Secondary: outlined) or a content colour; the action
 * as [onClick], [onClicked] or [onClickAction].
 */
@Composable
fun PrimaryButtonWithLabel(
    label: String? = null,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    buttonStyle: button.ButtonStyle? = null,
    style: buttonconfig.ButtonStyle? = null,
    icon: ButtonIcon? = null,
    contentColor: ButtonContentColor? = null,
    textColor: ButtonContentColor? = null,
    colors: ButtonContentColor? = null,
    buttonContentColor: ButtonContentColor? = null,
    buttonContentIcon: app.ui.button.ButtonContent? = null,
    leadingIcon: app.ui.button.ButtonContent? = null,
    onClick: (() -> Unit)? = null,
    onClicked: (() -> Unit)? = null,
    onClickAction: (() -> Unit)? = null,
) {
    val secondary = buttonStyle == button.ButtonStyle.Secondary || style == button.ButtonStyle.Secondary
    val color = contentColor ?: textColor ?: colors ?: buttonContentColor
        ?: if (secondary) ButtonContentColor.Secondary else ButtonContentColor.Default
    val action = onClick ?: onClicked ?: onClickAction ?: {}
    PrimaryButton(modifier = modifier, enabled = enabled, contentColor = color, onClick = action) {
        val painter = (icon as? ButtonIcon.FromPainter)
            ?: ((buttonContentIcon ?: leadingIcon) as? app.ui.button.ButtonContent.WithIcon)?.icon
                ?.let { ButtonIcon.FromPainter(it, ButtonIconPositioning.Leading) }
        if (painter != null && painter.positioning == ButtonIconPositioning.Leading) {
            Icon(painter.painter, null, Modifier.size(ButtonDefaults.IconSize))
            Spacer(Modifier.width(ButtonDefaults.IconSpacing))
        }
        Text(text = label ?: text.orEmpty(), style = ThemeAccessors.currentTypography.button)
        if (painter != null && painter.positioning == ButtonIconPositioning.Trailing) {
            Spacer(Modifier.width(ButtonDefaults.IconSpacing))
            Icon(painter.painter, null, Modifier.size(ButtonDefaults.IconSize))
        }
    }
}

/** [Hint] with the parameter names the taxi flow's address card uses. */
@Composable
fun Hint(text: String, modifier: Modifier = Modifier, iconRes: Int) = Hint(hintText = text, modifier = modifier, iconId = iconRes)

/** [ErrorLayout] with the parameter names the taxi flow's address card uses. */
@Composable
fun ErrorLayout(modifier: Modifier = Modifier, iconRes: Int, titleRes: Int, descriptionRes: Int) =
    ErrorLayout(imageId = iconRes, titleId = titleRes, modifier = modifier, subtitleId = descriptionRes)

/** [ListItem] with the slot names the taxi flow's address card uses (the supporting text under the headline). */
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    headline: @Composable () -> Unit,
    supportingText: @Composable () -> Unit = {},
    leading: @Composable () -> Unit = {},
    trailing: @Composable () -> Unit = {},
    overline: @Composable () -> Unit = {},
) = ListItem(
    modifier = modifier,
    overlineContent = overline,
    headlineContent = { androidx.compose.foundation.layout.Column { headline(); supportingText() } },
    leadingContent = leading,
    trailingContent = trailing,
)

/** [DialogBody] with the parameter name the taxi dialogs use. */
@Composable
fun DialogBody(message: String, modifier: Modifier = Modifier) = DialogBody(text = message, modifier = modifier)

/** A dashed border of [strokeWidth] with dashes of [dashLength]. */
fun Modifier.dashedBorder(strokeWidth: Dp, dashLength: Dp, color: Color): Modifier =
    dashedBorder(strokeWidthDp = strokeWidth.value, cornerRadiusDp = dashLength.value, color = color)

/** Lets the content reach [amount] beyond its parent on each side. */
fun Modifier.extendBeyondParentHorizontally(amount: Dp): Modifier = then(extendBeyondParentHorizontally(amount.value))


/** [PrimaryButton] with the parameter name the taxi dialogs use for its content colour. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    buttonContentColor: ButtonContentColor,
    onClick: () -> Unit,
    content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) = PrimaryButton(modifier = modifier, contentColor = buttonContentColor, onClick = onClick, content = content)

/** [DialogTitle] with the parameter name the taxi dialogs use. */
@Composable
fun DialogTitle(title: String, modifier: Modifier = Modifier) = DialogTitle(text = title, modifier = modifier)

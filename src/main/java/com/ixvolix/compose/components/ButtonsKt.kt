/*
 * Builds Material buttons styled from ThemeAccessors colors, picking a filled, outlined or text
 * button from a ButtonContentColor value. There are two public PrimaryButton overloads. One takes
 * the caller's own row content. The other takes a text and a decoration and builds the row itself
 * through ButtonContent, which puts an optional icon before or after the label. Both overloads
 * dispatch to the same three private wrappers, which set colors, disabled alpha, border and
 * padding.
 */
package com.ixvolix.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonContentColor
import app.ui.button.ButtonContent as ButtonDecoration
import app.theme2.ThemeAccessors

/**
 * Used only by the outlined variant's border.
 */
private val BorderWidth = 1.dp

/**
 * This is 28dp horizontal and 12dp vertical. It is also the default contentPadding of the three
 * private wrappers, so the content-lambda PrimaryButton always gets it.
 */
private val ButtonPadding: PaddingValues =
    PaddingValues(start = 28.dp, top = 12.dp, end = 28.dp, bottom = 12.dp)

// Icon-only buttons get no padding.
private fun ContentPadding(
    text: String,
    content: ButtonDecoration,
) = if (text.isEmpty() && content != ButtonDecoration.Empty) {
    // Any non-Empty decoration counts here, including a WithIcon whose icon is null. Text "" with
    // WithIcon gives zero padding, while text "" with Empty still gives ButtonPadding.
    PaddingValues(0.dp)
} else {
    ButtonPadding
}

@Composable
private fun DefaultLeadingIcon(
    text: String,
    content: ButtonDecoration.WithIcon,
    contentColor: Color?,
) {
    // With no explicit color, the ambient content color is used with the ambient alpha applied.
    val color = contentColor ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)

    // A WithIcon without a painter draws no icon.
    content.icon?.let { Icon(it, null, Modifier.size(ButtonDefaults.IconSize), color) }

    // The gap is added only when a label follows. It is added even if the icon is null, so a null
    // icon with text still leaves IconSpacing before the label.
    if (text.isNotEmpty()) {
        Spacer(Modifier.width(ButtonDefaults.IconSpacing))
    }
}

@Composable
private fun DefaultTrailingIcon(
    text: String,
    content: ButtonDecoration.WithIcon,
    contentColor: Color?,
) {
    // This mirrors the leading case: the gap comes before the icon only when a label exists, and
    // it appears even when no icon is drawn.
    if (text.isNotEmpty()) {
        Spacer(Modifier.width(ButtonDefaults.IconSpacing))
    }

    content.icon?.let {
        Icon(
            it,
            null,
            Modifier.size(ButtonDefaults.IconSize),
            contentColor ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        )
    }
}

@Composable
private fun ButtonContent(
    text: String,
    content: ButtonDecoration,
    contentColor: Color?,
) {
    // Composing in this order inside the RowScope gives leading icon, then text, then trailing
    // icon. Decorations other than WithIcon add nothing here.
    when (content) {
        is ButtonDecoration.WithIcon -> {
            if (content.iconPositioning == ButtonIconPositioning.Leading) {
                DefaultLeadingIcon(text, content, contentColor)
            }
        }

        else -> {}
    }

    // Text is composed even when empty. A null contentColor becomes Color.Unspecified, which lets
    // Text fall back to its style and the ambient content color.
    Text(
        text = text,
        style = ThemeAccessors.currentTypography.button,
        color = contentColor ?: Color.Unspecified,
    )

    when (content) {
        is ButtonDecoration.WithIcon -> {
            if (content.iconPositioning == ButtonIconPositioning.Trailing) {
                DefaultTrailingIcon(text, content, contentColor)
            }
        }

        else -> {}
    }
}

/**
 * The caller supplies the content, so no uppercasing or icon handling happens here. Padding is
 * always ButtonPadding because none is passed. Low and Lowest both go to TextPrimaryButton with
 * the color they carry, and elevation is dropped for them.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: ButtonContentColor = ButtonContentColor.Default,
    shape: Shape = CircleShape,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    when (contentColor) {
        ButtonContentColor.Default -> FilledPrimaryButton(
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            elevation = elevation,
            onClick = onClick,
            content = content,
        )

        ButtonContentColor.Highest -> OutlinedPrimaryButton(
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            elevation = elevation,
            onClick = onClick,
            content = content,
        )

        is ButtonContentColor.Low -> TextPrimaryButton(
            contentColor.color,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            onClick = onClick,
            content = content,
        )

        is ButtonContentColor.Lowest -> TextPrimaryButton(
            contentColor.color,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            onClick = onClick,
            content = content,
        )
    }
}

/**
 * When enabled, the background is primary and the content is onPrimary. When disabled, the
 * background is primary at disabled alpha and the content is onSurface at disabled alpha.
 */
@Composable
private fun FilledPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonPadding,
    shape: Shape,
    elevation: ButtonElevation?,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeAccessors.currentThemeColors.primary,
            contentColor = ThemeAccessors.currentThemeColors.onPrimary,
            disabledBackgroundColor = ThemeAccessors.currentThemeColors.primary.copy(alpha = ContentAlpha.disabled),
            disabledContentColor = ThemeAccessors.currentThemeColors.onSurface.copy(alpha = ContentAlpha.disabled),
        ),
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * The background is onPrimary and the content is primary. The border lives outside the
 * ButtonColors, so its alpha has to follow enabled by hand: 1f when enabled, ContentAlpha.disabled
 * otherwise.
 */
@Composable
private fun OutlinedPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonPadding,
    shape: Shape,
    elevation: ButtonElevation?,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    return OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = BorderStroke(
            BorderWidth,
            ThemeAccessors.currentThemeColors.primary.copy(alpha = if (enabled) 1f else ContentAlpha.disabled)
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = ThemeAccessors.currentThemeColors.onPrimary,
            contentColor = ThemeAccessors.currentThemeColors.primary,
            disabledContentColor = ThemeAccessors.currentThemeColors.primary.copy(alpha = ContentAlpha.disabled),
        ),
        contentPadding = contentPadding,
        content = content,
    )
}

@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: ButtonContentColor = ButtonContentColor.Default,
    decoration: ButtonDecoration = ButtonDecoration.Empty,
    shape: Shape = CircleShape,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    onClick: () -> Unit,
) {
    // The lambda is built once and handed to whichever wrapper is chosen below. Default and
    // Highest uppercase the label, for example "Save" becomes "SAVE", while Low and Lowest keep it
    // as given.
    val content: @Composable RowScope.() -> Unit = {
        val sentenceText =
            if (contentColor is ButtonContentColor.Lowest || contentColor is ButtonContentColor.Low) {
                text
            } else {
                text.uppercase()
            }

        val color = when (contentColor) {
            is ButtonContentColor.Low -> contentColor.color
            is ButtonContentColor.Lowest -> contentColor.color
            // These colors match the contentColor each wrapper sets (primary for outlined,
            // onPrimary for filled, the carried color for text buttons), so the label and icons
            // get the same color explicitly.
            ButtonContentColor.Highest -> ThemeAccessors.currentThemeColors.primary
            ButtonContentColor.Default -> ThemeAccessors.currentThemeColors.onPrimary
        }

        ButtonContent(sentenceText, decoration, color)
    }

    // Default, Highest and Low take their padding from ContentPadding, fed the original text;
    // uppercasing never changes whether it is empty. Lowest always gets zero padding, whatever the
    // text or decoration.
    when (contentColor) {
        ButtonContentColor.Default -> FilledPrimaryButton(
            modifier,
            enabled,
            ContentPadding(text, decoration),
            shape,
            elevation,
            onClick,
            content,
        )

        ButtonContentColor.Highest -> OutlinedPrimaryButton(
            modifier,
            enabled,
            ContentPadding(text, decoration),
            shape,
            elevation,
            onClick,
            content,
        )

        is ButtonContentColor.Low -> TextPrimaryButton(
            contentColor.color,
            modifier,
            enabled,
            ContentPadding(text, decoration),
            shape,
            onClick,
            content,
        )

        is ButtonContentColor.Lowest -> TextPrimaryButton(
            contentColor.color,
            modifier,
            enabled,
            PaddingValues(0.dp),
            shape,
            onClick,
            content,
        )
    }
}

/**
 * This variant sets only content colors, the given color and the same color at disabled alpha, and
 * takes no elevation.
 */
@Composable
private fun TextPrimaryButton(
    color: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonPadding,
    shape: Shape,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The first three arguments are positional and map to TextButton's onClick, modifier and
    // enabled parameters.
    TextButton(
        onClick,
        modifier,
        enabled,
        shape = shape,
        colors = ButtonDefaults.textButtonColors(
            contentColor = color,
            disabledContentColor = color.copy(alpha = ContentAlpha.disabled),
        ),
        contentPadding = contentPadding,
        content = content,
    )
}

/*
 * Draws one row of a vertical stepped list: a bullet on a thin connecting line, a title beside it
 * and optional content below the title. SteppedListItem hands its children to a custom measure
 * policy that finds them by index, so their order must stay fixed. The policy centres the bullet
 * against the title and pads each row to a minimum height. For the first and last positions it
 * shortens the line so the line starts or stops at the bullet.
 */
package com.ixvolix.transport.line.ui.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import app.theme2.ThemeAccessors

/**
 * Each bullet fills a bulletSize square, and the spacing values are subtracted from it to inset
 * the visible mark, e.g. (20 - 12) / 2 = 4dp padding per side.
 */
internal val smallSpacing = 12.dp
internal val mediumSpacing = 16.dp
internal val bulletSize = 20.dp

@Composable
internal fun FilledCircle(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // A 12dp filled dot centred in the 20dp box.
    Box(
        modifier = modifier
            .size(bulletSize)
            .padding((bulletSize - smallSpacing) / 2f)
            .background(color = color, shape = CircleShape),
    )
}

@Composable
internal fun OutlinedCircle(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // Inset to a 16dp ring; the surface-coloured fill hides the connecting line behind the ring.
    Box(
        modifier = modifier
            .size(bulletSize)
            .padding((bulletSize - mediumSpacing) / 2f)
            .background(color = ThemeAccessors.currentThemeColors.surface)
            .border(width = 1.dp, color = color, shape = CircleShape),
    )
}

@Composable
internal fun SelectedCircle(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // Uses the full 20dp box with a 2dp border, so a selected step looks larger than the others.
    Box(
        modifier = modifier
            .size(bulletSize)
            .background(color = ThemeAccessors.currentThemeColors.surface)
            .border(width = 2.dp, color = color, shape = CircleShape),
    )
}

@Composable
internal fun Square(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // A 16dp outlined square, inset like OutlinedCircle.
    Box(
        modifier = modifier
            .size(bulletSize)
            .padding((bulletSize - mediumSpacing) / 2f)
            .background(color = ThemeAccessors.currentThemeColors.surface)
            .border(width = 1.dp, color = color, shape = RectangleShape),
    )
}

@Composable
fun SteppedListItem(
    modifier: Modifier = Modifier,
    position: SteppedListItemPosition,
    color: Color,
    selected: Boolean,
    title: @Composable () -> Unit,
    content: (@Composable ((Int) -> Unit) -> Unit)? = null,
) {
    // The policy reads measurables[0] as the line, [1] as the bullet, [2] as the title and [3], if
    // present, as the content. The content receives an empty callback, so any Int it passes back
    // is ignored. The line is drawn fully opaque whatever alpha color has.
    Layout(
        content = {
            Divider(
                modifier = Modifier.width(1.dp),
                color = color.copy(alpha = 1f),
            )
            TitleBullet(position, selected, color)
            title()
            content?.invoke {}
        },
        modifier = modifier,
        measurePolicy = steppedListItemMeasurePolicy(position, color, selected),
    )
}

@Composable
private fun steppedListItemMeasurePolicy(
    position: SteppedListItemPosition,
    color: Color,
    selected: Boolean,
): MeasurePolicy {
    // The dp values are turned into whole pixels during composition and captured by the policy
    // below.
    val density = LocalDensity.current
    val contentStartSpacing = with(density) { 8.dp.toPx().roundToInt() }
    val bulletTopSpacing = with(density) { 20.dp.toPx().roundToInt() }
    val bulletWidth = with(density) { 16.dp.toPx().roundToInt() }
    val titleTopSpacing = with(density) { 4.dp.toPx().roundToInt() }
    val minItemHeight = with(density) { 48.dp.toPx().roundToInt() }
    // Unselected first and last bullets are inset to 16dp, so the line is pulled in by a further
    // 4dp at that end. Intermediate and selected rows get no extra offset.
    val verticalOffset = if (position != SteppedListItemPosition.Intermediate && !selected) {
        with(density) { (bulletSize - mediumSpacing).toPx().roundToInt() }
    } else {
        0
    }

    // The policy is rebuilt only when position, color or selected changes.
    return remember(position, color, selected) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                val bullet = measurables[1].measure(constraints)
                // This is the x at which the title and content start. At density 1 with a 20px
                // bullet it is 20 + 8 + 20 = 48px, and the title's width inset adds another 16px,
                // for 64px in total.
                val bulletSpacing = bullet.width + contentStartSpacing + bulletTopSpacing
                val title = measurables[2].measureWithInsets(
                    constraints,
                    horizontal = bulletWidth + bulletSpacing,
                    vertical = 0
                )

                val titleY = titleTopSpacing + title.height
                val content = measurables.getOrNull(3)?.measureWithInsets(
                    constraints,
                    horizontal = bulletWidth + bulletSpacing,
                    vertical = titleY,
                )
                val maxHeight = maxOf(bullet.height, title.height)
                // Title height plus content height plus a 4dp gap, where the gap is added only
                // when the content exists and is taller than zero.
                val contentHeight =
                    ((content?.height ?: 0).takeIf { it != 0 }?.let { it + titleTopSpacing } ?: 0) + title.height
                val innerDesiredHeight = maxOf(contentHeight, bullet.height)
                val desiredHeight = maxOf(innerDesiredHeight, minItemHeight)
                // Centres the title and content block in the space the 48dp minimum adds. Example
                // at density 1, with a 20px title, no content and a 20px bullet: desiredHeight is
                // 48, contentHeightOffset is 14 and bulletOffset is 14. An unselected first row
                // then gets topOffset 18 and a 30px line, while an intermediate row gets a 48px
                // line.
                val contentHeightOffset = (desiredHeight - innerDesiredHeight) / 2
                val bulletOffset = contentHeightOffset + (maxHeight - bullet.height) / 2
                val topOffset = when (position) {
                    SteppedListItemPosition.First -> bulletOffset + verticalOffset
                    SteppedListItemPosition.Intermediate -> 0
                    SteppedListItemPosition.Last -> 0
                }

                val bottomOffset = when (position) {
                    SteppedListItemPosition.First -> 0
                    SteppedListItemPosition.Intermediate -> 0
                    SteppedListItemPosition.Last ->
                        desiredHeight - bulletOffset - bullet.height + verticalOffset
                }
                // The connecting line is cut off above the first bullet and below the last one
                val dividerHeight = desiredHeight - topOffset - bottomOffset
                // Min and max height are both set, forcing the line to exactly dividerHeight.
                val dividerMeasured = measurables[0].measure(
                    constraints.copy(minHeight = dividerHeight, maxHeight = dividerHeight)
                )
                val height = desiredHeight
                val width = constraints.maxWidth
                // The row takes the full maximum width. The line is placed first, so the bullet
                // draws over it.
                return layout(width, height) {
                    dividerMeasured.place(
                        x = bullet.width / 2 + bulletTopSpacing,
                        y = topOffset
                    )
                    bullet.place(x = bulletTopSpacing, y = bulletOffset)

                    val titleOffset = contentHeightOffset + (maxHeight - title.height) / 2
                    title.place(x = bulletSpacing, y = titleOffset)
                    // The 4dp gap here matches the one counted in contentHeight.
                    content?.place(x = bulletSpacing, y = titleOffset + title.height + titleTopSpacing)
                }
            }
        }
    }
}

// Measures with the outer constraints shrunk by the given insets, never below zero
internal fun Measurable.measureWithInsets(
    outerConstraints: Constraints,
    horizontal: Int,
    vertical: Int,
): Placeable {
    // Infinite bounds stay infinite. Finite bounds lose the inset and are clamped at zero, so a
    // 40px max width with a 64px inset gives 0.
    val innerMinWidth = if (outerConstraints.minWidth == Constraints.Infinity) {
        Constraints.Infinity
    } else {
        (outerConstraints.minWidth - horizontal).coerceAtLeast(0)
    }
    val innerMaxWidth = if (outerConstraints.maxWidth == Constraints.Infinity) {
        Constraints.Infinity
    } else {
        (outerConstraints.maxWidth - horizontal).coerceAtLeast(0)
    }
    val innerMinHeight = if (outerConstraints.minHeight == Constraints.Infinity) {
        Constraints.Infinity
    } else {
        (outerConstraints.minHeight - vertical).coerceAtLeast(0)
    }
    val innerMaxHeight = if (outerConstraints.maxHeight == Constraints.Infinity) {
        Constraints.Infinity
    } else {
        (outerConstraints.maxHeight - vertical).coerceAtLeast(0)
    }
    val innerConstraints = Constraints(
        minWidth = innerMinWidth,
        maxWidth = innerMaxWidth,
        minHeight = innerMinHeight,
        maxHeight = innerMaxHeight,
    )
    return measure(innerConstraints)
}

@Composable
internal fun TitleBullet(
    position: SteppedListItemPosition,
    selected: Boolean,
    color: Color,
) {
    // Selection overrides position: a selected row always gets the larger circle in the theme's
    // primary colour, and color is ignored.
    if (selected) {
        SelectedCircle(color = ThemeAccessors.currentThemeColors.primary)
    } else {
        when (position) {
            SteppedListItemPosition.First -> OutlinedCircle(color = color)
            SteppedListItemPosition.Intermediate -> FilledCircle(color = color)
            SteppedListItemPosition.Last -> Square(color = color)
        }
    }
}

package com.ixvolix.compose.components

import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

/**
 * Draws a dashed rounded rect inset by stroke thickness.
 */
fun Modifier.dashedBorder(
    strokeWidthDp: Float,
    cornerRadiusDp: Float,
    color: Color,
): Modifier = drawBehind {
    // The rectangle is inset by the full stroke width on every side. With strokeWidthDp 2 at
    // density 2, that is 4px, so the shape spans 4px to width minus 4px.
    val strokeWidthPx = strokeWidthDp.dp.toPx()
    val cornerRadiusPx = cornerRadiusDp.dp.toPx()
    val canvas = drawContext.canvas
    val paint = Paint()
    paint.strokeWidth = strokeWidthPx
    paint.color = color
    paint.style = PaintingStyle.Stroke
    // Dash lengths are raw pixels and are not scaled by density: 30px drawn, then a 4px gap,
    // starting at phase 0.
    paint.pathEffect = PathEffect.dashPathEffect(floatArrayOf(30f, 4f), 0f)
    canvas.drawRoundRect(
        left = strokeWidthPx,
        top = strokeWidthPx,
        right = size.width - strokeWidthPx,
        bottom = size.height - strokeWidthPx,
        radiusX = cornerRadiusPx,
        radiusY = cornerRadiusPx,
        paint = paint,
    )
}

/**
 * Lets a child extend beyond the parent's left/right bounds by [amountDp] on each side:
 * the incoming max width is raised by `2 * amountDp`.
 */
fun extendBeyondParentHorizontally(amountDp: Float): Modifier = Modifier.layout { measurable, constraints ->
    val extendedWidth = constraints.maxWidth + amountDp.dp.roundToPx() * 2
    // Only maxWidth grows, and minWidth is kept. For example, maxWidth 1000px with amountDp 8 at
    // density 2 gives 1000 + 16 * 2 = 1032px.
    val placeable = measurable.measure(constraints.copy(maxWidth = extendedWidth))
    // When the width is above the incoming max, Compose coerces the size the parent sees and
    // centres the content, so the overflow splits across both sides.
    layout(width = placeable.width, height = placeable.height) { placeable.place(0, 0) }
}

fun Modifier.measureFromCoordinates(
    getMeasure: (LayoutCoordinates) -> Int,
    measures: SnapshotStateList<Int?>,
): Modifier = composed {
    // The slot is fixed by this call's first composition, so composition order decides the index.
    // The slot stays in the list after this leaves composition.
    val myMeasureIndex = remember { measures.size }
    // Grow the parallel sizes list as siblings register themselves.
    if (measures.size <= myMeasureIndex) measures.add(null)
    // Keyed so the same callback instance survives recomposition unless an input changes.
    val updateMeasure = remember(measures, myMeasureIndex, getMeasure) { { it: LayoutCoordinates -> measures[myMeasureIndex] = getMeasure(it) } }
    then(onGloballyPositioned(updateMeasure))
}

/**
 * Reports this composable's height (in px) into [measures] at the slot dictated by composition order.
 */
fun Modifier.measureHeight(measures: SnapshotStateList<Int?>): Modifier = measureFromCoordinates({ it.size.height }, measures)

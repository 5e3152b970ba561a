/*
 * Connects the map wrapper models to the Google Maps SDK. It converts coordinates, camera
 * positions, visible regions, caps, joint types and dash patterns, and it adds or removes markers,
 * polylines, circles and polygons. Most of the code renders marker icons into ARGB bitmaps:
 * createMarkerBitmap picks a path by key type and shape, and each path loads drawables through
 * loadThemedDrawable, sizes them with setScaledBounds and computeCanvasSize, and draws them with
 * drawDrawableOnCanvas, adding a favourite pin on top when asked. A remote icon that misses a
 * short timeout yields a bitmap built from the error icon now, and a second bitmap is passed to
 * onBitmap later from the supplied scope. Rendering changes drawable bounds and tint in place, so
 * the order of bounds, tint and draw calls matters.
 */
package com.ixvolix.map.google

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import com.ixvolix.belvotra.R
import com.ixvolix.map.wrapper.models.MapIconSize
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPatternItem
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.map.wrapper.models.MarkerShape
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.ButtCap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.SquareCap
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import app.map2.MapCameraPosition
import app.map2.MapEvent
import app.map2.MapGesture
import app.map2.MapMove
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapMoveReason
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import app.map2.MapVisibleRegion
import theme.isDarkTheme as isNightMode

/**
 * Copies latitude and longitude into the SDK type without any range checking.
 */
fun MapLatLng.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * Converts the target to the wrapper type and passes zoom, tilt and bearing through unchanged, in
 * that order.
 */
fun CameraPosition.toMapCameraPosition() =
    MapCameraPosition(
        target.toMapLatLng(),
        zoom,
        tilt,
        bearing,
    )

fun LatLng.toMapLatLng(): MapLatLng = MapLatLng(latitude, longitude)

/**
 * Keeps the four corners in the order farLeft, farRight, nearLeft, nearRight, which the
 * MapVisibleRegion constructor receives positionally.
 */
fun VisibleRegion.toMapVisibleRegion(): MapVisibleRegion =
    MapVisibleRegion(
        farLeft.toMapLatLng(),
        farRight.toMapLatLng(),
        nearLeft.toMapLatLng(),
        nearRight.toMapLatLng(),
    )

/**
 * Chooses the SDK line cap for a MapEvent value; addMapPolyline applies the result to a polyline
 * start or end.
 */
fun MapEvent.toCap() =
    when (this) {
        MapEvent.Click -> ButtCap()
        MapEvent.Loaded -> RoundCap()
        MapEvent.Ready -> SquareCap()
        // Custom caps cannot be built and always fail
        is MapEvent.Other -> throw NullPointerException()
    }

/**
 * Chooses the SDK joint type for a MapGesture value; addMapPolyline and addMapPolygon use the
 * result.
 */
fun MapGesture.toJointType() =
    when (this) {
        MapGesture.LongPress -> JointType.BEVEL
        MapGesture.Tap -> JointType.DEFAULT
        MapGesture.Drag -> JointType.ROUND
    }

/**
 * The icon is left unset here, and addMapMarker lets its configure callback add it or change any
 * other option before the marker is added.
 */
fun MapMarker.toMarkerOptions() =
    MarkerOptions().apply {
        title(this@toMarkerOptions.title)
        snippet(this@toMarkerOptions.snippet)
        position(this@toMarkerOptions.position.toLatLng())
        zIndex(this@toMarkerOptions.zIndex)
        // Anchor values are fractions of the icon size, so 0.5 and 1.0 put the bottom centre of
        // the icon on the position.
        anchor(anchorHorizontal, anchorVertical)
    }

/**
 * An empty list becomes null instead of an empty pattern list. Any other list maps item by item,
 * keeping its order and lengths.
 */
fun List<MapPatternItem>.toPatternItems() =
    this
        .ifEmpty { null }
        ?.map { wrapper ->
            when (wrapper) {
                MapPatternItem.Dot -> Dot()
                is MapPatternItem.Dash -> Dash(wrapper.length)
                is MapPatternItem.Gap -> Gap(wrapper.length)
            }
        }

/**
 * Scales the drawable's intrinsic size to fit within the given dimensions while
 * preserving its aspect ratio.
 *
 * @param scaleFactor The fraction of the target dimension to fill.
 * @return result width and height as doubles.
 */
private fun fitDrawableSize(
    targetWidth: Int,
    targetHeight: Int,
    drawable: Drawable,
    scaleFactor: Double = 0.55,
): Pair<Double, Double> {
    // Uses the drawable's intrinsic size in pixels before any density scaling; setScaledBounds
    // applies density afterwards.
    val iconWidth = drawable.intrinsicWidth.toDouble()
    val iconHeight = drawable.intrinsicHeight.toDouble()

    // Takes the smaller ratio so both sides fit. For example, a target of 40x50 with a 24x24 icon
    // gives min(22/24, 27.5/24) = 0.9167.
    val scale = minOf(targetWidth * scaleFactor / iconWidth, targetHeight * scaleFactor / iconHeight)

    // Continuing the example, the icon becomes 22x22, and the 50-pixel side keeps spare room.
    return iconWidth * scale to iconHeight * scale
}

/**
 * Returns the bitmap rendered from whatever drawable is available right away. onBitmap is called
 * only when a Reference icon misses the load timeout, and it then receives a bitmap made from the
 * late image, rendered in scope.
 */
suspend fun createBitmapFromResource(
    resource: MarkerIconKey.Resource,
    context: Context,
    density: Float,
    size: MapIconSize?,
    onBitmap: (Bitmap?) -> Unit,
    scope: CoroutineScope
): Bitmap? =
    loadThemedDrawable(
        context,
        resource.icon,
        onDrawable = { drawable ->
            onBitmap(drawable.renderResourceMarker(resource, context, density, size))
        },
        scope
    ).renderResourceMarker(resource, context, density, size)

/**
 * Returns null when the receiver is null. Otherwise it draws one drawable, centred in a canvas
 * widened by the extra width, and adds the favourite pin when flagged.
 */
private fun Drawable?.renderResourceMarker(
    resource: MarkerIconKey.Resource,
    context: Context,
    density: Float,
    size: MapIconSize?
): Bitmap? = this?.let { drawable ->
    val defaultW = context.resources.getDimensionPixelSize(R.dimen.marker_width)
    // A set MapIconSize resolves to one value used for both sides, so it gives square bounds,
    // while the defaults can differ in width and height.
    val defaultH = context.resources.getDimensionPixelSize(R.dimen.marker_height)
    val sizePx = size?.resolveSize(context.resources)
    drawable.setScaledBounds(sizePx ?: defaultW, sizePx ?: defaultH, density)
    // The canvas is the drawable's bounds plus scaledExtraWidth horizontally. With bounds of
    // 80x100 and an extra width of 10, the bitmap is 90x100.
    val (imgWidth, imgHeight) = drawable.computeCanvasSize(context.resources, density)
    val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)
    val extraWidth = scaledExtraWidth(context.resources, density)
    // onBeforeDraw runs after the bounds are set and before the only draw, so any change it makes
    // to the drawable shows in the bitmap.
    resource.onBeforeDraw(drawable)
    // Shifting both edges by half the extra width keeps the drawable's width and centres it. In
    // the 90-pixel example it spans 5 to 85.
    drawable
        .drawDrawableOnCanvas(workingMarkerBitmap, left = extraWidth / 2, right = drawable.bounds.right + (extraWidth / 2))
        .also { canvas ->
            if (resource.isFavorite) {
                workingMarkerBitmap.drawFavoritePin(context.resources, canvas, density)
            }
        }
    workingMarkerBitmap
}

/**
 * Dispatches by key type, and by shape for Compound keys. Each branch returns null when its
 * required drawable is unavailable.
 */
suspend fun createMarkerBitmap(
    key: MarkerIconKey,
    context: Context,
    density: Float,
    onBitmap: (Bitmap?) -> Unit,
    scope: CoroutineScope
): Bitmap? =
    when (key) {
        is MarkerIconKey.Compound ->
            when (key.shape) {
                MarkerShape.DROP -> key.buildDropMapMarker(context, density, onBitmap, scope)
                MarkerShape.SQUARE -> key.buildSquareMapMarker(context, density, onBitmap, scope)
                MarkerShape.CIRCLE -> key.buildCircleMapMarker(context, density, onBitmap, scope)
            }

        is MarkerIconKey.Resource ->
            createBitmapFromResource(key, context, density, key.size, onBitmap, scope)

        is MarkerIconKey.RawDrawable -> {
            // A RawDrawable already holds its drawable, so nothing is loaded and onBitmap is never
            // called. A null drawable yields null.
            val px = key.size
            key.drawable?.let { drawable ->
                val defaultW = context.resources.getDimensionPixelSize(R.dimen.marker_width)
                val defaultH = context.resources.getDimensionPixelSize(R.dimen.marker_height)
                val sizePx = px?.resolveSize(context.resources)
                val width = sizePx ?: defaultW
                val height = sizePx ?: defaultH
                // Sizing and drawing follow the same steps as renderResourceMarker, except that no
                // onBeforeDraw hook runs.
                drawable.setScaledBounds(width, height, density)
                val (imgWidth, imgHeight) = drawable.computeCanvasSize(context.resources, density)
                val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)
                val extraWidth = scaledExtraWidth(context.resources, density)
                drawable
                    .drawDrawableOnCanvas(workingMarkerBitmap, left = extraWidth / 2, right = drawable.bounds.right + (extraWidth / 2))
                    .apply {
                        if (key.isFavorite) {
                            workingMarkerBitmap.drawFavoritePin(context.resources, this@apply, density)
                        }
                    }
                workingMarkerBitmap
            }
        }
    }

// ============== Complex Marker Builders ==============

private suspend fun MarkerIconKey.Compound.buildDropMapMarker(
    context: Context,
    density: Float,
    onBitmap: (Bitmap?) -> Unit,
    scope: CoroutineScope
): Bitmap? {
    // The pin background is a local resource, which loadThemedDrawable returns synchronously
    // without calling onDrawable, so its callback is empty.
    val markerDrawable = loadThemedDrawable(
        context,
        MapThemedIcon.Resource(R.drawable.ic_empty_pin),
        onDrawable = {},
        scope
    )

    // The callback runs only if a remote icon arrives late. It repeats the layout of the direct
    // return path for the late icon, reusing markerDrawable, whose bounds and tint it sets again
    // before drawing.
    val iconDrawable = loadThemedDrawable(
        context,
        icon,
        onDrawable = { iconDrawable ->
            val workingMarkerBitmap = if (markerDrawable != null && iconDrawable != null) {
                val px = this@buildDropMapMarker.size
                val baseW = px?.resolveSize(context.resources)
                    ?: context.resources.getDimensionPixelSize(R.dimen.marker_width)
                val baseH = px?.resolveSize(context.resources)
                    ?: context.resources.getDimensionPixelSize(R.dimen.marker_height)

                // The icon is fitted into 55% of the undensified base size. Its density scaling
                // happens later in setScaledBounds.
                val (scaledW, scaledH) = fitDrawableSize(baseW, baseH, iconDrawable)

                markerDrawable.setScaledBounds(baseW, baseH, density)
                val (imgWidth, imgHeight) = markerDrawable.computeCanvasSize(context.resources, density)
                val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)
                // x equals the marker's own scaled width, because computeCanvasSize added exactly
                // scaledExtraWidth to bounds.right.
                val x = imgWidth - scaledExtraWidth(context.resources, density)
                val y = imgHeight

                iconDrawable.setScaledBounds(scaledW.toInt(), scaledH.toInt(), density)
                val workingIconBitmap = createBitmapForDrawable(iconDrawable)

                applyTints(markerDrawable, iconDrawable, context.resources)

                // The icon is drawn into its own bitmap and then placed over the tinted pin.
                composeMarkerBitmap(
                    markerBitmap = workingMarkerBitmap,
                    iconBitmap = workingIconBitmap,
                    drawable = markerDrawable,
                    iconDrawable = iconDrawable,
                    iconTop = (y / 2.0 - density * scaledH / 2.0) / 1.5,
                    iconLeft = (x - scaledW * density) / 2,
                    resources = context.resources,
                    density = density
                )
                workingMarkerBitmap
            } else {
                null
            }

            onBitmap(workingMarkerBitmap)
        },
        scope
    )

    // The synchronous result uses the icon returned within the timeout, which for a slow remote
    // icon is the error icon. A missing pin or icon gives null.
    return if (markerDrawable != null && iconDrawable != null) {
        val px = this@buildDropMapMarker.size
        val baseW = px?.resolveSize(context.resources)
            ?: context.resources.getDimensionPixelSize(R.dimen.marker_width)
        val baseH = px?.resolveSize(context.resources)
            ?: context.resources.getDimensionPixelSize(R.dimen.marker_height)

        val (scaledW, scaledH) = fitDrawableSize(baseW, baseH, iconDrawable)

        markerDrawable.setScaledBounds(baseW, baseH, density)
        val (imgWidth, imgHeight) = markerDrawable.computeCanvasSize(context.resources, density)
        val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)
        val x = imgWidth - scaledExtraWidth(context.resources, density)
        val y = imgHeight

        iconDrawable.setScaledBounds(scaledW.toInt(), scaledH.toInt(), density)
        val workingIconBitmap = createBitmapForDrawable(iconDrawable)

        applyTints(markerDrawable, iconDrawable, context.resources)

        composeMarkerBitmap(
            markerBitmap = workingMarkerBitmap,
            iconBitmap = workingIconBitmap,
            drawable = markerDrawable,
            iconDrawable = iconDrawable,
            iconTop = (y / 2.0 - density * scaledH / 2.0) / 1.5,
            iconLeft = (x - scaledW * density) / 2,
            resources = context.resources,
            density = density
        )
        workingMarkerBitmap
    } else {
        null
    }
}

/**
 * Draws the loaded icon itself as the whole marker at the default marker_width and marker_height
 * dimens, with no separate background or tint. A late remote icon is rendered the same way and
 * passed to onBitmap.
 */
private suspend fun MarkerIconKey.Compound.buildSquareMapMarker(
    context: Context,
    density: Float,
    onBitmap: (Bitmap?) -> Unit,
    scope: CoroutineScope
): Bitmap? =
    loadThemedDrawable(
        platformContext = context,
        themedIcon = icon,
        onDrawable = { drawable ->
            onBitmap(drawable.renderSquareMarker(this, context, density))
        },
        scope
    ).renderSquareMarker(this, context, density)

/**
 * Returns null for a null receiver. drawMarkerShape then positions the drawable by key.shape and
 * adds the favourite pin.
 */
private fun Drawable?.renderSquareMarker(
    key: MarkerIconKey.Compound,
    context: Context,
    density: Float
): Bitmap? = this?.let { drawable ->
    drawable.setScaledBounds(
        width = context.resources.getDimensionPixelSize(R.dimen.marker_width),
        height = context.resources.getDimensionPixelSize(R.dimen.marker_height),
        density
    )
    val (imgWidth, imgHeight) = drawable.computeCanvasSize(context.resources, density)
    val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)
    drawMarkerShape(
        key = key,
        markerBitmap = workingMarkerBitmap,
        drawable = drawable,
        density = density,
        resources = context.resources
    )
    workingMarkerBitmap
}

/**
 * Loads the circle background synchronously, then the icon. Both the late callback and the direct
 * return delegate to renderCircleMarker, with the circle as receiver and the icon as argument.
 */
private suspend fun MarkerIconKey.Compound.buildCircleMapMarker(
    context: Context,
    density: Float,
    onBitmap: (Bitmap?) -> Unit,
    scope: CoroutineScope
): Bitmap? {
    val circleDrawable = loadThemedDrawable(
        context,
        MapThemedIcon.Resource(R.drawable.ic_circle),
        onDrawable = {},
        scope
    )

    val iconDrawable = loadThemedDrawable(
        context,
        icon,
        onDrawable = { iconDrawable ->
            onBitmap(
                circleDrawable.renderCircleMarker(
                    key = this@buildCircleMapMarker,
                    drawable = iconDrawable,
                    context = context,
                    density = density
                )
            )
        },
        scope
    )

    return circleDrawable.renderCircleMarker(
        key = this@buildCircleMapMarker,
        drawable = iconDrawable,
        context = context,
        density = density
    )
}

/**
 * Returns null only when the circle background is missing. A missing icon still yields a tinted
 * circle with no icon.
 */
private fun Drawable?.renderCircleMarker(
    key: MarkerIconKey.Compound,
    drawable: Drawable?,
    context: Context,
    density: Float
): Bitmap? {
    if (this == null) return null
    val dimensionPixelSize =
        key.size?.resolveSize(context.resources) ?: context.resources.getDimensionPixelSize(R.dimen.map_stop_circle_diameter)
    this@renderCircleMarker.setScaledBounds(
        width = dimensionPixelSize,
        height = dimensionPixelSize,
        density
    )

    return if (drawable != null) {
        val (imgWidth, imgHeight) = this@renderCircleMarker.computeCanvasSize(context.resources, density)
        val workingMarkerBitmap = createArgbBitmap(imgWidth, imgHeight)

        // Fits the icon into 55% of the diameter. With a diameter of 40 and a 24x24 icon, the
        // scale is 22/24 and the icon is 22x22 before density.
        val (scaledW, scaledH) = fitDrawableSize(dimensionPixelSize, dimensionPixelSize, drawable)

        drawable.setScaledBounds(scaledW.toInt(), scaledH.toInt(), density)
        val x = imgWidth - scaledExtraWidth(context.resources, density)

        val workingIconBitmap = createBitmapForDrawable(drawable)

        key.applyTints(this@renderCircleMarker, drawable, context.resources)

        key.composeMarkerBitmap(
            markerBitmap = workingMarkerBitmap,
            iconBitmap = workingIconBitmap,
            drawable = this@renderCircleMarker,
            iconDrawable = drawable,
            iconTop = imgHeight / 2.0 - scaledH * density / 2.0,
            iconLeft = (x - scaledW * density) / 2,
            resources = context.resources,
            density = density,
        )
        workingMarkerBitmap
    } else {
        // This bitmap is exactly the circle's bounds with no extra width. That matches the CIRCLE
        // case of drawMarkerShape, which draws at the drawable's own bounds.
        val workingMarkerBitmap = createBitmapForDrawable(this@renderCircleMarker)
        val backgroundTint = if (isNightMode(context.resources)) {
            key.backgroundColor.darkColor
        } else {
            key.backgroundColor.lightColor
        }
        // The tint is set before drawMarkerShape draws, because a tint only affects later draw
        // calls.
        this@renderCircleMarker.setTint(backgroundTint ?: Color.WHITE)
        drawMarkerShape(
            key = key,
            markerBitmap = workingMarkerBitmap,
            drawable = this@renderCircleMarker,
            density = density,
            resources = context.resources
        )
        workingMarkerBitmap
    }
}

/**
 * Draws a single drawable into markerBitmap at a horizontal position that depends on the shape,
 * then adds the favourite pin, which returns early if its drawable cannot be loaded.
 */
private fun drawMarkerShape(
    key: MarkerIconKey.Compound,
    markerBitmap: Bitmap,
    drawable: Drawable,
    density: Float,
    resources: Resources
) {
    val extraWidth = scaledExtraWidth(resources, density)
    // DROP and SQUARE shift the drawable right by half the extra width to centre it in the widened
    // canvas. CIRCLE keeps its bounds, since its bitmap has no extra width.
    val (left, right) = when (key.shape) {
        MarkerShape.DROP -> (extraWidth / 2) to (drawable.bounds.right + extraWidth / 2)
        MarkerShape.CIRCLE -> drawable.bounds.left to drawable.bounds.right
        MarkerShape.SQUARE -> (extraWidth / 2) to (drawable.bounds.right + extraWidth / 2)
    }
    drawable
        .drawDrawableOnCanvas(
            left = left,
            right = right,
            bitmap = markerBitmap
        )
        .also {
            if (key.isFavorite) {
                markerBitmap.drawFavoritePin(resources, it, density)
            }
        }
}

/**
 * Multiplies the dimension's pixel size by density and truncates. For example, 6 px at density 2.5
 * gives 15, and 5 px at density 1.5 gives 7.
 */
private fun scaledExtraWidth(resources: Resources, density: Float) =
    (resources.getDimensionPixelSize(R.dimen.marker_extra_width) * density).toInt()

/**
 * Paints the favourite pin onto canvas, which draws into the receiver bitmap, near its top-right
 * corner. If the pin drawable cannot be loaded, nothing is drawn.
 */
private fun Bitmap.drawFavoritePin(resources: Resources, canvas: Canvas, density: Float) {
    val drawable =
        ResourcesCompat.getDrawable(resources, R.drawable.ic_pin_fav, null) ?: return
    drawable.setScaledBounds(
        width = drawable.intrinsicWidth,
        height = drawable.intrinsicWidth,
        density
    )
    // The pin is rendered into its own bitmap first and then placed at an offset on the marker
    // canvas.
    val favoritePinBitmap = createBitmapForDrawable(drawable)
    drawable
        .drawDrawableOnCanvas(favoritePinBitmap)
        .also {
            // With a marker width of 90, a favorite_pin_size of 12, density 2 and a
            // favorite_pin_offset of 4, xOffset is 90 - 24 - 4 = 62. The offset term is not
            // multiplied by density.
            val xOffset =
                this@drawFavoritePin.width - resources.getDimensionPixelSize(
                    R.dimen.favorite_pin_size
                ) * density - resources.getDimensionPixelSize(R.dimen.favorite_pin_offset)
            val yOffset =
                resources.getDimensionPixelSize(R.dimen.favorite_pin_offset).toFloat()
            canvas.drawBitmap(
                /* bitmap = */ favoritePinBitmap,
                /* left = */ xOffset,
                /* top = */ yOffset,
                /* paint = */null,
            )
        }
}

/**
 * The draw order sets the stacking: the background first, then the icon bitmap at its offsets,
 * then the favourite pin on top. Tints must already be applied by applyTints.
 */
private fun MarkerIconKey.Compound.composeMarkerBitmap(
    markerBitmap: Bitmap,
    iconBitmap: Bitmap,
    drawable: Drawable,
    iconDrawable: Drawable,
    iconTop: Double,
    iconLeft: Double,
    resources: Resources,
    density: Float
) {
    // The icon's left offset gets the same half extra width as the background, so the two stay
    // aligned.
    val extraWidth = scaledExtraWidth(resources, density)
    drawable
        .drawDrawableOnCanvas(
            left = (extraWidth / 2),
            right = drawable.bounds.right + (extraWidth / 2),
            bitmap = markerBitmap
        )
        .also {
            iconDrawable
                .drawDrawableOnCanvas(iconBitmap)
                .also { _ ->
                    it.drawBitmap(
                        /* bitmap = */ iconBitmap,
                        /* left = */ iconLeft.toFloat() + extraWidth / 2,
                        /* top = */ iconTop.toFloat(),
                        /* paint = */ null
                    )
                    if (isFavorite) {
                        markerBitmap.drawFavoritePin(resources, it, density)
                    }
                }
        }
}

/**
 * Call this before composeMarkerBitmap, because each tint affects only draws made after it is set.
 */
private fun MarkerIconKey.Compound.applyTints(markerDrawable: Drawable, iconDrawable: Drawable, resources: Resources) {
    // An unset background colour for the current mode falls back to white. A null iconColor leaves
    // the icon's own colours unchanged.
    markerDrawable.setTint(
        (if (isNightMode(resources))
            backgroundColor.darkColor
        else
            backgroundColor.lightColor)
            ?: Color.WHITE
    )

    // Tints the icon only when iconColor is set, so a null iconColor keeps the icon's own colours.
    iconColor?.let { iconDrawable.setTint(it) }
}

/**
 * A Resource icon resolves synchronously and never calls onDrawable. A Reference icon may call
 * onDrawable later, from scope, after returning the error icon.
 */
private suspend fun loadThemedDrawable(
    platformContext: Context,
    themedIcon: MapThemedIcon,
    onDrawable: (Drawable?) -> Unit,
    scope: CoroutineScope
): Drawable? = when (themedIcon) {
    is MapThemedIcon.Resource ->
        try {
            // Uses the context's theme, so theme attributes in the resource resolve against the
            // caller's theme. mutate() then keeps bounds and tint changes off the drawable state
            // shared with other copies of the same resource.
            ResourcesCompat.getDrawable(
                platformContext.resources,
                themedIcon.resId,
                platformContext.theme
            )
        } catch (e: Resources.NotFoundException) {
            Timber.tag("maps_error").e("Resource not found for marker $e")
            // A missing resource is logged and becomes null, and each marker builder then returns
            // a null bitmap.
            null
        }?.also { drawable ->
            drawable.mutate()
        }

    // Waits 150 ms for the image; on timeout returns the error icon and hands the
    // loaded image to onDrawable once it arrives.
    is MapThemedIcon.Reference -> coroutineScope {
        // Chooses the dark or light URL by the night mode at request time. A later theme change
        // does not reload the image.
        val request = ImageRequest.Builder(platformContext)
            .data(
                if (isNightMode(platformContext.resources)) themedIcon.darkUrl else themedIcon.lightUrl
            )
            .build()
        // The load is started in the caller's scope instead of this coroutineScope, so it keeps
        // running after the timeout and coroutineScope does not wait for it.
        val coilImageDeferred = scope.async {
            platformContext.imageLoader.execute(request = request)
        }
        try {
            // withTimeout cancels only the await, not the load. An image ready within 150 ms is
            // returned directly, and onDrawable is not called.
            withTimeout(150L) {
                coilImageDeferred.await().drawableOrError(platformContext)
            }
        } catch (e: TimeoutCancellationException) {
            // Waits for the same deferred again and calls onDrawable with the image or error icon,
            // so each late load leads to exactly one callback.
            scope.launch {
                onDrawable(coilImageDeferred.await().drawableOrError(platformContext))
            }
            // The immediate fallback is the error icon, which is not mutated here, unlike the
            // Resource branch.
            ResourcesCompat.getDrawable(
                platformContext.resources,
                R.drawable.ic_marker_error,
                platformContext.theme
            )
        }
    }
}

/**
 * A failed load is logged with its throwable and replaced by the error icon. Any other result
 * returns its drawable as it is.
 */
private fun ImageResult.drawableOrError(platformContext: Context): Drawable? = when (this) {
    is ErrorResult -> {
        Timber.tag("maps_error").e(this.throwable)
        ResourcesCompat.getDrawable(
            platformContext.resources,
            R.drawable.ic_marker_error,
            platformContext.theme
        )
    }

    else -> drawable
}

/**
 * Default edges are read from the current bounds before setBounds replaces them. The new bounds
 * stay on the drawable after drawing. The returned canvas draws into the same bitmap, so callers
 * can add more layers.
 */
private fun Drawable.drawDrawableOnCanvas(
    bitmap: Bitmap,
    left: Int = bounds.left,
    top: Int = bounds.top,
    right: Int = bounds.right,
    bottom: Int = bounds.bottom
) = Canvas(bitmap).also { canvas ->
    this.setBounds(left, top, right, bottom)
    this.draw(canvas)
}

/**
 * Width is bounds.right plus the extra width, and height is bounds.bottom. This assumes that
 * bounds start at 0, as setScaledBounds sets them.
 */
private fun Drawable.computeCanvasSize(resources: Resources, density: Float) =
    (bounds.right + scaledExtraWidth(resources, density)) to bounds.bottom

/**
 * Sized from bounds.right and bounds.bottom, so it matches bounds that start at 0. Zero-size
 * bounds make Bitmap.createBitmap throw.
 */
private fun createBitmapForDrawable(drawable: Drawable) =
    createArgbBitmap(width = drawable.bounds.right, height = drawable.bounds.bottom)

private fun createArgbBitmap(width: Int, height: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

/**
 * Uses strict comparisons per axis in degrees. A difference of 0.00005 gives false, while 0.0002
 * on either latitude or longitude gives true.
 */
fun MapLatLng.isLocationChanged(
    newLocation: MapLatLng
): Boolean = abs(x = (latitude - newLocation.latitude)) > 0.0001 ||
        abs(x = (longitude - newLocation.longitude)) > 0.0001

/**
 * Multiplies by density and rounds to the nearest pixel. A width of 40 at density 2.0 gives 80,
 * and 41 at density 1.5 gives 61.5, which rounds to 62.
 */
private fun Drawable.setScaledBounds(
    width: Int,
    height: Int,
    density: Float
) = setBounds(
    0,
    0,
    (width * density).roundToInt(),
    (height * density).roundToInt()
)

/**
 * Moves the camera at once, or animates it over duration milliseconds.
 */
fun GoogleMap.updateCamera(update: CameraUpdate, animate: Boolean, duration: Int) {
    if (animate) animateCamera(update, duration, null) else moveCamera(update)
}

/**
 * The current camera position and visible region, as the MapMove that build makes of them.
 */
fun GoogleMap.toMapMove(build: (MapCameraPosition, MapVisibleRegion) -> MapMove): MapMove =
    build(cameraPosition.toMapCameraPosition(), projection.visibleRegion.toMapVisibleRegion())

/**
 * A camera move start with its GoogleMap.OnCameraMoveStartedListener reason.
 */
fun GoogleMap.toMapMove(reason: Int): MapMove =
    toMapMove { position, region ->
        MapMove.Gesture(
            position,
            region,
            when (reason) {
                // Only the three documented reason constants are mapped. Any other value becomes
                // Unknown.
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> MapMoveReason.Gesture
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> MapMoveReason.ApiAnimation
                GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> MapMoveReason.DeveloperAnimation
                else -> MapMoveReason.Unknown
            }
        )
    }

/**
 * Adds the marker with the options built from mapMarker, after configure has adjusted them.
 */
fun GoogleMap.addMapMarker(mapMarker: MapMarker, configure: (MarkerOptions) -> Unit): Marker? =
    addMarker(mapMarker.toMarkerOptions().also(configure))

/**
 * Builds the options from the wrapper model, then sets caps and joint type on the polyline that
 * addPolyline returns.
 */
fun GoogleMap.addMapPolyline(mapPolyline: MapPolyline): Polyline {
    val options = PolylineOptions().apply {
        // Points keep their list order, which sets the drawing order of the segments.
        addAll(mapPolyline.points.map(MapLatLng::toLatLng))
        width(mapPolyline.width)
        color(mapPolyline.color)
        zIndex(mapPolyline.zIndex)
        visible(mapPolyline.isVisible)
        geodesic(mapPolyline.isGeodesic)
        clickable(mapPolyline.isClickable)
        // An empty pattern list reaches the options as null.
        pattern(mapPolyline.pattern.toPatternItems())
    }
    // Caps and joint type are applied to the created polyline, not the options.
    return addPolyline(options).apply {
        // A null startCap or endCap leaves the polyline's existing cap. The cap is set only after
        // the polyline is already on the map, so an Other value throws from toCap at that point.
        mapPolyline.startCap?.toCap()?.also { cap -> startCap = cap }
        mapPolyline.endCap?.toCap()?.also { cap -> endCap = cap }
        // joinType is not nullable here, so the joint type is always set.
        jointType = mapPolyline.joinType.toJointType()
    }
}

/**
 * Copies each circle field into CircleOptions. The radius passes through unchanged, in metres as
 * CircleOptions expects.
 */
fun GoogleMap.addMapCircle(circle: MapCircle): Circle =
    addCircle(CircleOptions().apply {
        center(circle.center.toLatLng())
        radius(circle.radius)
        strokeWidth(circle.strokeWidth)
        strokeColor(circle.strokeColor)
        fillColor(circle.fillColor)
        zIndex(circle.zIndex)
        visible(circle.isVisible)
        clickable(circle.isClickable)
        // An empty strokePattern becomes null through toPatternItems.
        strokePattern(circle.strokePattern.toPatternItems())
    })

/**
 * Unlike polylines, polygons take their stroke joint type through the options before being added.
 * polygon.color becomes the fill colour.
 */
fun GoogleMap.addMapPolygon(polygon: MapPolygon): Polygon =
    addPolygon(PolygonOptions().apply {
        addAll(polygon.points.map(MapLatLng::toLatLng))
        strokeWidth(polygon.strokeWidth)
        fillColor(polygon.color)
        strokeColor(polygon.strokeColor)
        zIndex(polygon.zIndex)
        visible(polygon.isVisible)
        geodesic(polygon.isGeodesic)
        clickable(polygon.isClickable)
        strokePattern(polygon.strokePattern.toPatternItems())
        strokeJointType(polygon.strokeJoinType.toJointType())
    })

/**
 * Each removeFromMap delegates to the object's own remove().
 */
fun Marker.removeFromMap() = remove()

fun Polyline.removeFromMap() = remove()

fun Circle.removeFromMap() = remove()

fun Polygon.removeFromMap() = remove()

fun TileOverlay.removeFromMap() = remove()

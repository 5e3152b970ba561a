/*
 * Replaces a selected marker's icon with a version drawn at 1.5 times scale. Only a top-left
 * rectangle of that bitmap is kept and the rest stays transparent. If any lookup or the bitmap
 * comes back null, the marker keeps its current icon.
 */
package com.ixvolix.map.google.wrapper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import com.ixvolix.map.google.createMarkerBitmap
import com.ixvolix.map.wrapper.models.MapMarker
import kotlinx.coroutines.CoroutineScope
import mapicons.LineIconMapper
import mapmarkers.MarkerWrapper

/**
 * 为选中的标记换上放大 1.5 倍的图标，
 * 只保留图标左上角 reserved8Cells x totalReserved 的区域。
 */
internal suspend fun GoogleMapsWrapper.setSelectedBigIcon(
    scope: CoroutineScope,
    marker: MarkerWrapper,
    reserved8Cells: Int,
    totalReserved: Int
) {
    // Either return leaves the icon untouched: when keysForValue yields no MapMarker for this
    // marker, or when that MapMarker has no mapMarkerKey.
    val mapMarker = GoogleMapsWrapper.keysForValue(marker, addedMarkers) as MapMarker? ?: return
    val selected = mapMarker.mapMarkerKey ?: return
    val icon = createMarkerBitmap(selected, mapView.context, 1.5f, {}, scope)
    // Used as both source and destination, so pixels are copied unscaled in place. For example, 40
    // and 60 keep x 0..39 and y 0..59.
    val metrics = Rect(0, 0, reserved8Cells, totalReserved)
    if (icon != null) {
        // Same size as the icon, and ARGB_8888 so the area outside the rectangle can stay
        // transparent after the CLEAR fill.
        val targetIconBitmap = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888)
        Canvas(targetIconBitmap).let { canvas ->
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            canvas.drawBitmap(icon, metrics, metrics, null)
        }
        marker.setIcon(LineIconMapper.fromBitmap(targetIconBitmap))
    }
}

/*
 * Renders map clusters either with the library's default look or, when isDefaultRendering is
 * false, with a custom icon: a two-layer translucent circle that grows with the cluster's bucket,
 * plus a white label. The init block builds one drawable, label and IconGenerator, and
 * createClusterIcon resizes and reuses them for every cluster, so icons come from shared mutable
 * state. Items are passed to markerOptionsCallback before they are drawn, and each rendered marker
 * is stored back on its MapClusterItem. Whether a group is drawn as a cluster depends on the
 * public vars zoomLevel, minZoomToCluster and minMarkersToCluster.
 */
package app.map

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvolix.belvotra.R
import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class ClusterRenderer(context: Context,
                      mapObjectFactory: GoogleMap,
                      clusterManager: ClusterManager<MapClusterItem>,
                      var isDefaultRendering: Boolean,
                      var clusterColor: Int,
                      private val markerOptionsCallback: (MarkerOptions, MapMarker) -> Unit) :
    DefaultClusterRenderer<MapClusterItem>(
        context,
        mapObjectFactory,
        clusterManager
    ) {

    /**
     * This is the outer layer; createClusterIcon resizes it for each cluster, and that size sets
     * the icon's size.
     */
    private val translucentCircle: GradientDrawable
    private val layeredDrawable: LayerDrawable
    /** The map's current zoom; clusters form only below minZoomToCluster. */
    var zoomLevel = 2.0f
    /**
     * This is the zoom level from which every group is drawn as separate markers.
     */
    var minZoomToCluster = 15.0f
    var minMarkersToCluster = 4
    private val label: TextView
    private val iconGenerator: IconGenerator
    /**
     * These are the bucket thresholds in ascending order. The last one, 1000, is also the point
     * where the label gains a "+".
     */
    private val buckets: List<Int>
    private val minSize: Float
    private val sizeStep: Float

    init {
        translucentCircle = GradientDrawable()
        translucentCircle.shape = GradientDrawable.OVAL
        translucentCircle.setColor(clusterColor)
        // The outer ring is drawn at alpha 80 of 255, and the inner circle at 127, so the centre
        // looks denser.
        translucentCircle.alpha = 80
        val solidCircle = GradientDrawable()
        solidCircle.shape = GradientDrawable.OVAL
        solidCircle.setColor(clusterColor)
        solidCircle.alpha = (255 * 0.5).toInt()
        layeredDrawable = LayerDrawable(arrayOf(translucentCircle, solidCircle))
        label = TextView(context)
        val layoutParams: ViewGroup.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        label.setLayoutParams(layoutParams)
        label.setId(R.id.amu_text)
        label.setTextColor(Color.WHITE)
        iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(layeredDrawable)
        iconGenerator.setContentView(label)
        buckets = listOf(10, 20, 50, 100, 200, 500, 1000)
        val maxSize = context.resources.getDimension(R.dimen.max_cluster_size)
        minSize = context.resources.getDimension(R.dimen.min_cluster_size)
        // With min 40 and max 100, the step is (100 - 40) / 6 = 10 per bucket index.
        sizeStep = (maxSize - minSize) / (buckets.size - 1)
    }

    /**
     * In custom mode, clusters of 57, 7 and 1500 map to 50, 7 and 1000 respectively.
     */
    override fun getBucket(cluster: Cluster<MapClusterItem>): Int {
        return if (!isDefaultRendering) {
            // Largest bucket not exceeding the cluster size, or the size itself below the first bucket
            val bucketIndex = buckets.indexOfLast { it <= cluster.size }
            if (bucketIndex == -1) cluster.size else buckets[bucketIndex]
        } else {
            super.getBucket(cluster)
        }
    }

    override fun getClusterText(clusterSize: Int): String {
        // The text is built from the bucket value, not the exact count. For example, bucket 200
        // reads "200", and bucket 1000 reads "1000+" because 1000 is not below the last bucket.
        return if (isDefaultRendering) super.getClusterText(clusterSize) else if (clusterSize < buckets[buckets.size - 1]) clusterSize.toString() + "" else clusterSize.toString() + "+"
    }

    override fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions) {
        val markerData = item
        markerOptionsCallback(markerOptions, markerData.mapMarker)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<MapClusterItem>, markerOptions: MarkerOptions) {
        if (isDefaultRendering) super.onBeforeClusterRendered(
            cluster,
            markerOptions
        ) else markerOptions.icon(createClusterIcon(cluster))
    }

    override fun onClusterItemRendered(clusterItem: MapClusterItem, marker: Marker) {
        val mapClusterItem = clusterItem
        // The stored marker lets later code reach the item's rendered marker. The snippet is
        // cleared so the marker shows no snippet text.
        marker.snippet = ""
        mapClusterItem.marker = marker
    }

    override fun onClusterUpdated(cluster: Cluster<MapClusterItem>, marker: Marker) {
        if (isDefaultRendering) super.onClusterUpdated(
            cluster,
            marker
        ) else if (marker.id != null) {
            // In custom mode, the icon is only rebuilt while the marker still has an id.
            marker.setIcon(createClusterIcon(cluster))
        }
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapClusterItem>): Boolean {
        // Clusters of fewer than minMarkersToCluster items, or any cluster from minZoomToCluster
        // on, are drawn as separate markers.
        return cluster.size >= minMarkersToCluster && zoomLevel < minZoomToCluster
    }

    private fun createClusterIcon(cluster: Cluster<MapClusterItem>): BitmapDescriptor? {
        val clusterSize = getBucket(cluster)
        val clusterLabel = getClusterText(clusterSize)
        // A bucket below 10 is the raw size and is not in the list. indexOf then returns -1, which
        // is raised to 0 so the icon gets minSize.
        val bucketIndex = buckets.indexOf(clusterSize).coerceAtLeast(0)
        // With min 40 and step 10, bucket 50 has index 2, so the size is 60 and the padding is 6.
        val calculatedSize = (minSize + bucketIndex * sizeStep).toInt()
        val padding = calculatedSize / 10
        translucentCircle.setSize(calculatedSize, calculatedSize)
        translucentCircle.gradientRadius = (calculatedSize.toFloat() - padding)
        // Insetting the solid layer by the padding leaves a translucent ring one tenth of the size
        // wide.
        layeredDrawable.setLayerInset(1, padding, padding, padding, padding)
        val fontMetrics: Paint.FontMetrics = label.paint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        val textBounds = Rect()
        label.paint.getTextBounds(clusterLabel, 0, clusterLabel.length, textBounds)
        val textWidth = textBounds.width()
        // The label is centred by padding its top and left by half of the space the text leaves
        // free in the drawable.
        val textTopPadding = (layeredDrawable.intrinsicHeight - textHeight) / 2
        val textLeftPadding = (layeredDrawable.intrinsicWidth - textWidth) / 2
        label.setPadding(textLeftPadding, textTopPadding.toInt(), 0, 0)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(clusterSize)))
    }
}

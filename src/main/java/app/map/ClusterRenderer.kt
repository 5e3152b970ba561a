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
import com.google.android.gms.maps.model.MarkerOptions

class ClusterRenderer(context: Context,
                      mapObjectFactory: sf.b_2,
                      clusterManager: hk.c_2<MapClusterItem?>?,
                      var isDefaultRendering: Boolean,
                      var clusterColor: Int,
                      private val markerOptionsCallback: (MarkerOptions, MapMarker) -> Unit) :
    jk.b_2<MapClusterItem?>(
        context,
        mapObjectFactory,
        clusterManager
    ) {

    /**
     * Kept as fields because createClusterIcon resizes them for each cluster.
     */
    private val translucentCircle: GradientDrawable
    private val layeredDrawable: LayerDrawable
    private var minClusterZoom = 2.0f
    private var maxClusterZoom = 15.0f
    private var minClusterSize = 4
    private val label: TextView
    private val iconGenerator: qk.b_2
    private val buckets: List<Int>
    private val minSize: Float
    private val sizeStep: Float

    init {
        translucentCircle = GradientDrawable()
        translucentCircle.shape = GradientDrawable.OVAL
        translucentCircle.setColor(clusterColor)
        // Outer ring at 80 of 255 alpha; the inner circle sits at 127.
        translucentCircle.alpha = 80
        val solidCircle = GradientDrawable()
        solidCircle.shape = GradientDrawable.OVAL
        solidCircle.setColor(clusterColor)
        solidCircle.alpha = (255 * 0.5).toInt()
        // Layer 1 is the solid circle; createClusterIcon insets it to leave a translucent ring.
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
        iconGenerator = qk.b_2(context)
        iconGenerator.b(layeredDrawable)
        iconGenerator.c(label)
        buckets = listOf(10, 20, 50, 100, 200, 500, 1000)
        val maxSize = context.resources.getDimension(R.dimen.max_cluster_size)
        minSize = context.resources.getDimension(R.dimen.min_cluster_size)
        // Six steps across seven buckets, e.g. min 40 and max 100 give 10 per bucket.
        sizeStep = (maxSize - minSize) / (buckets.size - 1)
    }

    override fun k(cluster: hk.a_2<MapClusterItem?>): Int {
        return if (!isDefaultRendering) {
            // Largest bucket not exceeding the cluster size, or the size itself below the first bucket
            val bucketIndex = buckets.indexOfLast { it <= cluster.a() }
            if (bucketIndex == -1) cluster.a() else buckets[bucketIndex]
        } else {
            super.k(cluster)
        }
    }

    override fun l(clusterSize: Int): String {
        // Only the top bucket gets a plus sign, e.g. 1000 shows "1000+" and 50 shows "50".
        return if (isDefaultRendering) super.l(clusterSize) else if (clusterSize < buckets[buckets.size - 1]) clusterSize.toString() + "" else clusterSize.toString() + "+"
    }

    override fun n(item: MapClusterItem?, markerOptions: MarkerOptions) {
        // A null item throws here.
        val markerData = item as MapClusterItem
        markerOptionsCallback(markerOptions, markerData.mapMarker)
    }

    override fun o(cluster: hk.a_2<MapClusterItem?>, markerOptions: MarkerOptions) {
        if (isDefaultRendering) super.o(
            cluster,
            markerOptions
        ) else markerOptions.icon(createClusterIcon(cluster))
    }

    override fun p(clusterItem: MapClusterItem?, marker: uf.e_2) {
        val mapClusterItem = clusterItem as MapClusterItem
        marker.g("")
        // Lets the item hold the marker it was drawn with.
        mapClusterItem.marker = marker
    }

    override fun q(cluster: hk.a_2<MapClusterItem?>, marker: uf.e_2) {
        if (isDefaultRendering) super.q(
            cluster,
            marker
        ) else if (marker.b() != null) {
            marker.e(createClusterIcon(cluster))
        }
    }

    override fun r(cluster: hk.a_2<MapClusterItem?>): Boolean {
        // Clusters of fewer than four items are drawn as separate markers.
        return cluster.a() >= minClusterSize && minClusterZoom < maxClusterZoom
    }

    private fun createClusterIcon(cluster: hk.a_2<MapClusterItem?>): uf.a_2? {
        val clusterSize = k(cluster)
        val clusterLabel = l(clusterSize)
        // Sizes below the first bucket are not in the list, so they map to index 0 and the
        // smallest icon.
        val bucketIndex = buckets.indexOf(clusterSize).coerceAtLeast(0)
        // With min 40 and step 10, bucket 50 at index 2 gives 60, with padding 6.
        val calculatedSize = (minSize + bucketIndex * sizeStep).toInt()
        val padding = calculatedSize / 10
        translucentCircle.setSize(calculatedSize, calculatedSize)
        translucentCircle.gradientRadius = (calculatedSize.toFloat() - padding)
        layeredDrawable.setLayerInset(1, padding, padding, padding, padding)
        val fontMetrics: Paint.FontMetrics = label.paint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        val textBounds = Rect()
        label.paint.getTextBounds(clusterLabel, 0, clusterLabel.length, textBounds)
        val textWidth = textBounds.width()
        // Half the spare height and width centers the label inside the drawable.
        val textTopPadding = (layeredDrawable.intrinsicHeight - textHeight) / 2
        val textLeftPadding = (layeredDrawable.intrinsicWidth - textWidth) / 2
        iconGenerator.d.setPadding(textLeftPadding, textTopPadding.toInt(), 0, 0)
        return ef.a_2.Q(iconGenerator.a(l(clusterSize)))
    }
}

package app.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View

class InfoWindowAdapter(
    inflater: (LayoutInflater) -> t4.a_2,
    context: Context
) : sf.b_2.b_3 {

    /**
     * While unset, h returns null for every marker.
     */
    var viewRenderer: ((uf.e_2, t4.a_2) -> View)? = null
    /**
     * Inflated once at construction and reused for every marker.
     */
    private val contentView = inflater(LayoutInflater.from(context))

    override fun c(marker: uf.e_2): View? = null

    override fun h(marker: uf.e_2): View? = viewRenderer?.invoke(marker, contentView)

}

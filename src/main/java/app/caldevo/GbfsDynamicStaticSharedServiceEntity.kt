/*
 * Bike-share station counts with an id and slug, exposed as plain Java fields.
 */
package app.caldevo

data class GbfsDynamicStaticSharedServiceEntity(
    @JvmField val id: String,
    @JvmField val bikesAvailable: Int,
    @JvmField val docksAvailable: Int,
    @JvmField val slug: String,
)

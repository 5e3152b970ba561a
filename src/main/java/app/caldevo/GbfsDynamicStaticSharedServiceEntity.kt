package app.caldevo

/**
 * Plain value holder; data class equality compares all four fields.
 */
data class GbfsDynamicStaticSharedServiceEntity(
    val id: String,
    val bikesAvailable: Int,
    val docksAvailable: Int,
    val slug: String,
)

package app.ui.common

/** Region codes used by the ZBE map. */
object ZbeRegions {
    /**
     * A fixed, read-only list of the region codes the ZBE map uses.
     */
    val regionCodes = listOf(
        "zbe",
        "zbe_municipalities"
    )
}

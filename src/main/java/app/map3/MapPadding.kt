package app.map3

data class MapPadding @JvmOverloads constructor(
    val left: Int = 0, val top: Int = 0,
    val right: Int = 0, val bottom: Int = 0,
)

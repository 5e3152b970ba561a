package app.ui.common

/**
 * The padding and margins a view had when its insets listener was installed.
 */
data class PaddingSnapshot(
    val paddingLeft: Int,
    val paddingTop: Int,
    val paddingRight: Int,
    val paddingBottom: Int,
    val marginLeft: Int,
    val marginTop: Int,
    val marginRight: Int,
    val marginBottom: Int,
)

/*
 * Sealed model of a set of action buttons. Both variants carry report and favourite callbacks and
 * expose isFavorite as isFavoriteSelected, and only AllButtons adds a go callback, so callers
 * branch on the variant.
 */
package app.ui

internal sealed class ActionButtons{
    abstract val onFavoriteButtonClicked: () -> Unit
    abstract val onReportButtonClicked: () -> Unit
    abstract val isFavoriteSelected: Boolean
    /**
     * Lambdas take part in data-class equality and compare by reference, so copies built with new
     * callbacks are unequal.
     */
    data class AllButtons(
        override val onReportButtonClicked: () -> Unit,
        override val onFavoriteButtonClicked: () -> Unit,
        val isFavorite: Boolean,
        val onGoButtonClicked: () -> Unit,
    ): ActionButtons(){
        override val isFavoriteSelected: Boolean
            get() = isFavorite
    }
    data class WithoutGoButton(
        override val onReportButtonClicked: () -> Unit,
        override val onFavoriteButtonClicked: () -> Unit,
        val isFavorite: Boolean
    ): ActionButtons(){
        override val isFavoriteSelected: Boolean
            get() = isFavorite
    }
}

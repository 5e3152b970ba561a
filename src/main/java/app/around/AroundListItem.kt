/*
 * Models the rows of the around list as two kinds: a single service, which wraps its one slug
 * string in a list, and a category grouping several slugs with an integer icon. Both expose slugs
 * and selection through the base type, and withSelected returns a copy with only the selection
 * flag changed.
 */
package app.around

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.utils.TextWrapper

sealed class AroundListItem {
    abstract val slugs: List<Slug>
    abstract val isSelected: Boolean

    data class Service(
        val slug: String,
        val name: TextWrapper,
        val icon: ThemedIcon,
        val color: ThemedColor,
        override val isSelected: Boolean
    ) : AroundListItem() {
        /**
         * Built once from the raw slug string, so the list holds exactly that one slug.
         */
        override val slugs: List<Slug> = listOf(Slug(slug))

        override fun withSelected(isSelected: Boolean): AroundListItem = copy(isSelected = isSelected)
    }

    data class Category(
        override val slugs: List<Slug>,
        val name: TextWrapper,
        val icon: Int,
        override val isSelected: Boolean
    ) : AroundListItem() {
        override fun withSelected(isSelected: Boolean): AroundListItem = copy(isSelected = isSelected)
    }

    abstract fun withSelected(isSelected: Boolean): AroundListItem

    // Same-type check on top of identity equality; subclasses provide their own equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundListItem) return false
        // The when is exhaustive over the two sealed subclasses, so items of different kinds never
        // compare equal here.
        return when (this) {
            is Service -> other is Service && super.equals(other)
            is Category -> other is Category && super.equals(other)
        }
    }

    /**
     * For a selected item this is 1231 * 31 plus the slugs' hash; for an unselected one it is 1237
     * * 31 plus it.
     */
    override fun hashCode(): Int = isSelected.hashCode() * 31 + slugs.hashCode()
}

/*
 * Models tab rows as a sealed hierarchy in which every row has an id and a TranslatedText name.
 * TransportType and SharedServiceTransportType carry the same fields but are distinct classes, so
 * data-class equality never matches across them. SharedService groups SharedServiceTransportType
 * entries.
 */
package tabs.model

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper.TranslatedText

sealed class TabItem {
    abstract val id: String
    abstract val name: TranslatedText

    data class TransportType(
        override val id: String,
        val icon: ThemedIcon,
        val backgroundColor: ThemedColor,
        override val name: TranslatedText,
        val checked: Boolean,
    ) : TabItem()

    /**
     * Unlike the other two kinds, serviceIcon is a plain Int. Equality and hashing also cover the
     * whole servicesList and the expanded flag.
     */
    data class SharedService(
        override val id: String,
        val serviceIcon: Int,
        override val name: TranslatedText,
        val expanded: Boolean,
        val servicesList: List<SharedServiceTransportType>,
    ) : TabItem()

    data class SharedServiceTransportType(
        override val id: String,
        val icon: ThemedIcon,
        val backgroundColor: ThemedColor,
        override val name: TranslatedText,
        val checked: Boolean,
    ) : TabItem()
}

package com.ixvolix.miscellaneous.wizard

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper

/** A service the wizard's transport pages offer for choosing: one transport, or an operator's group of them. */
sealed class SelectableService {
    abstract val id: String

    data class Transport(
        override val id: String,
        val name: TextWrapper.TranslatedText,
        val icon: ThemedIcon,
        val color: ThemedColor,
        val selected: Boolean,
    ) : SelectableService()

    data class Group(
        override val id: String,
        val name: TextWrapper.TranslatedText,
        val iconRes: Int,
        val services: List<Transport>,
    ) : SelectableService()
}

package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors

/**
 * Pairs the selected pin icon with the selected pin color.
 */
internal class SelectionPinIconAndColor {
    /**
     * Either side may be null; no fallback is applied here.
     */
    operator fun invoke(iconFromAddress: AddressIcon?, colorFromAddress: AddressColors?) = iconFromAddress to colorFromAddress
}

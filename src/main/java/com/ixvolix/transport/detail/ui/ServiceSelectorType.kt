/*
 * Enumerates three fixed service selector kinds, including None.
 */
package com.ixvolix.transport.detail.ui

enum class ServiceSelectorType {
    /**
     * Declaration order sets ordinals: Selector 0, DropDown 1, None 2.
     */
    Selector, DropDown, None
}

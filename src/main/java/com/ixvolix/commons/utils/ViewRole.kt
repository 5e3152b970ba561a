package com.ixvolix.commons.utils

/**
 * Defines the role of a UI element, helping to identify its function in different contexts.
 */
enum class ViewRole {
    Button,
    Search,
    DropDown,
    Selector,
    ExternalLink
}

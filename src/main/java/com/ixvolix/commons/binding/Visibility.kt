/*
 * Three visibility states that setVisibility maps onto View flags.
 */
package com.ixvolix.commons.binding

enum class Visibility {
    VISIBLE, GONE, INVISIBLE
}

/*
 * Lists the two outline shapes a compound line icon can take.
 */
package com.ixvolix.commons.pridetix

enum class IconShape {
    Circle, Square
}

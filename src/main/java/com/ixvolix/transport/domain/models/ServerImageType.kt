/*
 * Lists three image kinds, Svg, Png and None, as plain constants.
 */
package com.ixvolix.transport.domain.models

enum class ServerImageType {
    Svg,
    Png,
    None
}

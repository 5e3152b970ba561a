/*
 * Enumerates transport kinds, including Favourite and a catch-all Others.
 */
package com.ixvolix.commons.transport

enum class TransportType {
    Favourite,
    Bus,
    Subway,
    Train,
    Others,
}

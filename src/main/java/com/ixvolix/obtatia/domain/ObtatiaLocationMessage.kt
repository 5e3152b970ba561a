/*
 * Three message levels, picked by the distance of a resolved ObtatiaLocation.
 */
package com.ixvolix.obtatia.domain

enum class ObtatiaLocationMessage {
    None,
    Adjusted,
    Relocated
}

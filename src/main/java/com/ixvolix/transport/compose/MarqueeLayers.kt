/*
 * Names three layers: two text layers and an edges gradient layer.
 */
package com.ixvolix.transport.compose

internal enum class MarqueeLayers {
    FirstText,

    SecondText,

    EdgesGradient,
    ;
}

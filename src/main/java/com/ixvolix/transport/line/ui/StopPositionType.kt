/*
 * Tells whether a stop is the first, the last or another one.
 */
package com.ixvolix.transport.line.ui

enum class StopPositionType {
    First,
    Last,
    Other,
}

/*
 * Three-way choice of which count is displayed; None selects neither.
 */
package com.ixvolix.transport.around.domain.models

@Suppress("EnumNaming")
enum class NumberDisplayed {
    BikesAvailable,
    DocksAvailable,
    None,
}

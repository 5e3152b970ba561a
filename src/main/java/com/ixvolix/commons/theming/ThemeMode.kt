/*
 * Three theme choices that SetThemeUseCase hands to preferences for saving.
 */
package com.ixvolix.commons.theming

enum class ThemeMode {
    FollowSystem,
    Light,
    Dark,
}

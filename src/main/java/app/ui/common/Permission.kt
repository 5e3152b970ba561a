/*
 * Groups manifest permissions into app-level permissions and maps a single manifest name back to
 * its group. Location covers both fine and coarse access, and notifications covers
 * POST_NOTIFICATIONS. fromName throws IllegalArgumentException for any string other than these
 * three, so callers must filter request results first.
 */
package app.ui.common

import android.Manifest

/**
 * Permissions requested by the app, each grouping the Android permissions in [permissions].
 */
sealed class Permission(val permissions: Array<String>) {
    object LocationPermission : Permission(
        permissions =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
    )

    object NotificationPermission : Permission(
        permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    )

    companion object {
        fun fromName(permission: String): Permission {
            return when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION -> LocationPermission

                Manifest.permission.POST_NOTIFICATIONS -> NotificationPermission

                else -> throw IllegalArgumentException("Unknown permission: $permission")
            }
        }
    }
}

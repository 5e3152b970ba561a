package permissions

import app.ui.common.Permission

/** The runtime permissions a screen asks for. */
enum class AppPermission(val permission: Permission) {
    Notifications(Permission.NotificationPermission),
    Location(Permission.LocationPermission),
}

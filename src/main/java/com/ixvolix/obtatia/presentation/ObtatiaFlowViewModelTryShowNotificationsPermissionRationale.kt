/*
 * Does nothing when notifications are already allowed in settings; otherwise it shows the
 * rationale first and then requests the notifications permission.
 */
package com.ixvolix.obtatia.presentation

private suspend fun ObtatiaFlowViewModel.tryShowNotificationsPermissionRationale() {
    val hasAllowedNotificationsInSettings = checkNotificationsAllowed(Unit)
    if (!hasAllowedNotificationsInSettings) {
        showNotificationsRationale(Unit)
        permissionRequester.requestNotificationsPermission()
    }
}

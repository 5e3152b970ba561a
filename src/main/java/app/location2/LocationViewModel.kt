package app.location2

import channels.Channel
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.utils.PermissionResult
import flow.Flow
import flow.StateFlow

/**
 * Exposes location, permission and enabled state as streams, and takes permission and screen
 * results back through the callback methods.
 */
interface LocationViewModel {

    val permissions: List<String>

    fun observeLocation(): StateFlow<Location?>

    fun observeGranted(): StateFlow<Boolean?>

    fun observeBadgeCount(): Flow<Int?>

    fun observeEnabled(): Channel<Boolean?>

    fun dismiss()

    fun refresh()

    fun onPermissionResult(permissionResult: PermissionResult)

    fun onPermissionChecked(permissionResult: PermissionResult)

    fun onScreenResult(key: String, result: ScreenResult)

    fun observeDialog(): Channel<Unit?>

    fun observeLastLocation(): Channel<Location?>
}

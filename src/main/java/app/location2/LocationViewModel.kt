package app.location2

import kotlinx.coroutines.channels.ReceiveChannel
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.utils.PermissionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Describes what a location screen reads and drives: the permissions to request, location and
 * grant state as StateFlows, a badge count flow, and channels for enabled state, dialogs and the
 * last location. currentLocation defaults to observeLocation(), so implementers need only supply
 * that method. Permission, screen-result, refresh and dismiss events flow back in through the
 * callbacks.
 */
interface LocationViewModel {

    val permissions: List<String>

    fun observeLocation(): StateFlow<Location?>

    /** The last known location (observeLocation), as the place screen's view model reads it. */
    val currentLocation: StateFlow<Location?> get() = observeLocation()

    fun observeGranted(): StateFlow<Boolean?>

    fun observeBadgeCount(): Flow<Int?>

    fun observeEnabled(): ReceiveChannel<Boolean?>

    fun dismiss()

    fun refresh()

    fun onPermissionResult(permissionResult: PermissionResult)

    fun onPermissionChecked(permissionResult: PermissionResult)

    fun onScreenResult(key: String, result: ScreenResult)

    fun observeDialog(): ReceiveChannel<Unit?>

    fun observeLastLocation(): ReceiveChannel<Location?>
}

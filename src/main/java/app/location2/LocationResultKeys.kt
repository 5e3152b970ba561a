package app.location2

/**
 * The result keys of the location dialogs (enable location, the permission, the app's settings) that
 * CurrentLocationViewModelImpl opens and takes back in onScreenResult: a screen that hosts a LocationViewModel
 * hands these keys' results to it.
 */
fun LocationViewModel.getLocationResultKeys(): List<String> =
    listOf("ENABLE_LOCATION", "LOCATION_PERMISSION_APP", "LOCATION_PERMISSION_SETTINGS")

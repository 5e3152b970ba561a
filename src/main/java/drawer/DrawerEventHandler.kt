package drawer

import kotlinx.coroutines.flow.Flow

/**
 * Screens ask for the navigation drawer through [openDrawer]; MainActivity opens it on each
 * [openDrawerEvents] emission.
 */
interface DrawerEventHandler {
    val openDrawerEvents: Flow<Unit>

    fun openDrawer()
}

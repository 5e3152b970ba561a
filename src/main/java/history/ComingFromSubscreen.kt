package history

import app.home.map.HomeSheetState
import com.ixvolix.transport.home.ui.ComingFromSubscreen

/**
 * Where a detail sheet was opened from: the history already carried by the current navigation
 * state when there is one, else the sheet being left (the root sheet, or another subscreen).
 */
fun comingFromSubscreen(screen: HomeSheetState, comingFrom: ComingFromSubscreen?): ComingFromSubscreen =
    comingFrom ?: when (screen) {
        is HomeSheetState.Root -> ComingFromSubscreen.Root
        else -> ComingFromSubscreen.Other
    }

package history

import app.home.map.HomeSheetState
import com.ixvolix.transport.around.ui.AroundDetailSavedState
import com.ixvolix.transport.home.ui.ComingFromSubscreen

/**
 * Where a detail sheet was opened from: the history already carried by the current navigation
 * state when there is one, else the sheet being left (the root sheet, or another subscreen).
 */
fun comingFromSubscreen(screen: HomeSheetState, comingFrom: ComingFromSubscreen?): ComingFromSubscreen =
    comingFrom ?: when (screen) {
        is HomeSheetState.Root -> ComingFromSubscreen.Root
        is HomeSheetState.Favorites -> ComingFromSubscreen.Favorites
        is HomeSheetState.Place -> ComingFromSubscreen.Place(screen.viewModel.saveState())
        is HomeSheetState.AroundDetail -> ComingFromSubscreen.Around(screen.viewModel.saveState() as AroundDetailSavedState)
        else -> ComingFromSubscreen.Other
    }

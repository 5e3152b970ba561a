package ui.state

import androidx.lifecycle.ViewModelStore
import lifecycle.SavedStateOwner

/**
 * registry is nullable, so callers must handle a missing SavedStateOwner.
 */
class StoreHolder(val store: ViewModelStore, val registry: SavedStateOwner?)

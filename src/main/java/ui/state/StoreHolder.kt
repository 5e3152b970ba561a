package ui.state

import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

/**
 * registry is nullable, so callers must handle a missing SavedStateRegistryOwner.
 */
class StoreHolder(val store: ViewModelStore, val registry: SavedStateRegistryOwner?)

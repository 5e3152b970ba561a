/*
 * Narrows a map event flow to move-start events, typed as MoveStart.
 */
package com.ixvolix.transport.home.ui

import app.map2.MapEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

private inline val Flow<MapEvent>.mapMoveStart get() = filterIsInstance<MapEvent.MoveStart>()

/*
 * Lets the services UI send an analytics event through track, which forwards to onEvent.
 */
package com.ixvolix.miscellaneous.services.ui

import tracking.Event
import tracking.Tracker

internal fun Tracker.track(event: Event) = onEvent(event)

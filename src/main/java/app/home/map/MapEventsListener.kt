/*
 * Start and stop hooks plus a channel whose Unit elements only signal events.
 */
package app.home.map

import kotlinx.coroutines.channels.ReceiveChannel

interface MapEventsListener {
    fun onStart()
    fun onStop()
    fun getEvents(): ReceiveChannel<Unit>
}

package app.home.map

import ym.c_2

/**
 * Events carry Unit, so only their occurrence matters, not a payload.
 */
internal interface MapEventsListener {
    fun onStart()
    fun onStop()
    fun getEvents(): c_2<Unit>
}

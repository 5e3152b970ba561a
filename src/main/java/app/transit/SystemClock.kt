/*
 * DateProvider that returns the current system time as a new Date on each call.
 */
package app.transit

import app.ui.common.DateProvider
import java.util.Date

class SystemClock : DateProvider {
    override fun now(): Date = Date()
}

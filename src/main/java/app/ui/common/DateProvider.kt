package app.ui.common

import java.util.Date

/** Provides the current date. */
interface DateProvider {
    /**
     * Lets the current date be supplied from outside instead of read directly.
     */
    fun now(): Date
}

/*
 * Reports whether the stop's last-update text is non-empty, driving visibility.
 */
package com.ixvolix.widget.stopsservice.ui

class StopLastUpdateNotEmpty(private val text: String) : () -> Boolean {
    override fun invoke(): Boolean = text.isNotEmpty()
}

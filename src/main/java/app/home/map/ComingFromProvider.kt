/*
 * Exposes which home subscreen the current screen was reached from.
 */
package app.home.map

import com.ixvolix.transport.home.ui.ComingFromSubscreen

interface ComingFromProvider {
    val comingFrom: ComingFromSubscreen
}

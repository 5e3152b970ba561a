/*
 * Declares stop loading with a completion callback, plus a count and nullable lookup of items by
 * index.
 */
package app.stops2

interface StopsServiceViewModel {

    fun loadStops(stopId: String, onCompleted: () -> Unit)

    fun getStopCount(): Int

    fun getStopItem(index: Int): TransportItem?
}

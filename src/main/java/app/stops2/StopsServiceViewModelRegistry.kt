/*
 * Declares registration and nullable lookup of stop view models by carousel index.
 */
package app.stops2

interface StopsServiceViewModelRegistry {

    fun register(carouselIndex: Int, stopsServiceViewModel: StopsServiceViewModel)

    fun get(carouselIndex: Int): StopsServiceViewModel?
}

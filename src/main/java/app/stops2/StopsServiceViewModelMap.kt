/*
 * Keeps view models in a plain map keyed by carousel index. Registering an index again replaces
 * the earlier entry, and an unknown index returns null.
 */
package app.stops2

class StopsServiceViewModelMap : StopsServiceViewModelRegistry {

    private val viewModels = mutableMapOf<Int, StopsServiceViewModel>()

    override fun register(carouselIndex: Int, stopsServiceViewModel: StopsServiceViewModel) {
        viewModels[carouselIndex] = stopsServiceViewModel
    }

    override fun get(carouselIndex: Int) = viewModels[carouselIndex]
}

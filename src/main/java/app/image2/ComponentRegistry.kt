/*
 * Holds fixed lists of image pipeline components: interceptors, mapper/type pairs,
 * key-factory/type pairs, decoder-factory/type pairs and fetcher factories. Its Builder starts
 * empty or from a copy of a registry's lists, then appends decoders and mappers. build() snapshots
 * the lists into a new registry.
 */
package app.image2

import app.decoder.Decoder
import app.image.KeyFactory
import app.interceptor.ChainInterceptor
import app.mapper.Mapper
import image.cache.ImageFetcher

class ComponentRegistry internal constructor(
    val eventListenerFactories: List<ChainInterceptor>,
    val mappers: List<Pair<Mapper<*, *>, Class<*>>>,
    val fetchers: List<Pair<KeyFactory<*>, Class<*>>>,
    val decoders: List<Pair<Decoder.Factory<*>, Class<*>>>,
    val interceptors: List<ImageFetcher.Factory>
) {
    /**
     * Creates a registry in which every list is empty.
     */
    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    class Builder internal constructor() {
        private val eventListenerFactories = mutableListOf<ChainInterceptor>()
        private val mappers = mutableListOf<Pair<Mapper<*, *>, Class<*>>>()
        private val fetchers = mutableListOf<Pair<KeyFactory<*>, Class<*>>>()
        private val decoders = mutableListOf<Pair<Decoder.Factory<*>, Class<*>>>()
        private val interceptors = mutableListOf<ImageFetcher.Factory>()

        // Copies each entry into this builder's own lists, so later additions never change the
        // source registry.
        internal constructor(registry: ComponentRegistry) : this() {
            eventListenerFactories += registry.eventListenerFactories
            mappers += registry.mappers
            fetchers += registry.fetchers
            decoders += registry.decoders
            interceptors += registry.interceptors
        }

        // Entries are appended in call order, duplicates are kept, and the built registry keeps
        // the same order.
        fun addDecoder(factory: Decoder.Factory<*>, type: Class<*>) {
            decoders.add(factory to type)
        }

        fun addMapper(mapper: Mapper<*, *>, type: Class<*>) {
            mappers.add(mapper to type)
        }

        // toList copies every list, so later changes to this Builder leave the result unchanged
        // and the Builder can be built again.
        fun build(): ComponentRegistry {
            return ComponentRegistry(
                eventListenerFactories = eventListenerFactories.toList(),
                mappers = mappers.toList(),
                fetchers = fetchers.toList(),
                decoders = decoders.toList(),
                interceptors = interceptors.toList()
            )
        }
    }
}

/*
 * Turns each service hierarchy that the upstream flow emits into one flat list of operator models,
 * drawn from four fixed categories looked up by slug. Nothing runs until collect is called; it
 * then collects upstream through a private Collector that maps each value and forwards the result.
 * Each upstream value therefore produces exactly one downstream list. The repository is read only
 * for its base URL when building image URLs.
 */
package com.ixvolix.transport.initialdata.domain

import app.common.buildImageUrl
import app.initialdata.GeoPointsRepository
import app.transport.model.OperatorModel
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The order of these four slugs in the lookup below sets the order of operators in the emitted
 * list.
 */
private const val CAT_VEHICLES_COMPARTITS_SLUG = "cat-vehicles-compartits"
private const val CAT_COTXES_COMPARTITS_SLUG = "cat-cotxes-compartits"
private const val CAT_COTXE_SLUG = "cat-cotxe"
private const val CAT_TAXIS_SLUG = "cat-taxi"

internal class GeopointsSharedOperatorsFlow(
    private val upstream: Flow<TransportServiceHierarchy>,
    private val options: GeoPointsRepository
) : Flow<List<OperatorModel>> {

    override suspend fun collect(collector: FlowCollector<List<OperatorModel>>) {
        upstream.collect(Collector(collector, options))
    }

    private class Collector<T>(
        private val downstream: FlowCollector<List<OperatorModel>>,
        private val options: GeoPointsRepository,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // This collector is only attached to upstream, whose values are hierarchies, so the
            // cast holds for every value it receives.
            val hierarchy = value as TransportServiceHierarchy
            // Categories whose slug is not found are dropped before mapping, and the per-category
            // lists are then flattened. For example, if only cat-cotxe (2 services) and cat-taxi
            // (3 services) exist, the result has 5 operators, with the cat-cotxe ones first.
            val operators = listOfNotNull(
                hierarchy.findBySlug(CAT_VEHICLES_COMPARTITS_SLUG),
                hierarchy.findBySlug(CAT_COTXES_COMPARTITS_SLUG),
                hierarchy.findBySlug(CAT_COTXE_SLUG),
                hierarchy.findBySlug(CAT_TAXIS_SLUG)
            ).mapNotNull {
                // Image URLs are built from the service ids against the repository base URL.
                it.getServices().map { service ->
                    OperatorModel(
                        slug = service.slug,
                        link = service.dataUrl,
                        title = service.name,
                        description = service.description,
                        lastStaticDataFetch = service.lastStaticDataFetch,
                        iconLightUrl = buildImageUrl(service.iconLightId, options.baseUrl),
                        iconDarkUrl = buildImageUrl(service.iconDarkId, options.baseUrl),
                        logoLightUrl = buildImageUrl(service.logoLightId, options.baseUrl),
                        logoDarkUrl = buildImageUrl(service.logoDarkId, options.baseUrl),
                        lightColor = service.lightColor,
                        darkColor = service.darkColor,
                        webUrl = service.webUrl,
                        dataType = service.dataType,
                        dataTypeOptions = service.dataTypeOptions
                    )
                }
            }.flatten()
            // An empty list is still emitted when none of the four categories are found.
            downstream.emit(operators)
        }
    }
}

package com.ixvolix.miscellaneous.prefs

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import usecase.UseCase
import usecase.UseCase2

/**
 * Provides the default transport service slugs: every service reachable from the public transport
 * category plus every service reachable from the taxi category.
 */
class DefaultTransportInterestsUseCase(
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) : UseCase2<Unit, List<String>> {

    override suspend fun invoke(params: Unit): List<String> = getPublicTransportSlugs()

    private suspend fun getPublicTransportSlugs(): List<String> {
        // Public transport slugs come before taxi slugs in the result, and slugs present in both
        // categories appear twice.
        val public = getAllServiceSlugsForSlugUseCase(Slug("cat-transport-public"))
        // combine emits only after both flows have emitted once, so this suspends until then; if
        // either completes without emitting, first() throws.
        val taxi = getAllServiceSlugsForSlugUseCase(Slug("cat-taxi"))
        // Combines both category flows and takes the first available result.
        return combine(public, taxi) { publicSlugs, taxiSlugs -> publicSlugs + taxiSlugs }
            .filterNotNull()
            .first()
            .map { it.value }
    }
}

package com.ixvolix.transport.around.domain

import usecase.UseCase
import app.transport.model.TransportNode.Service2
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class GetTransportServiceOperatorItemsForSlugUseCase(
  private val getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<Service2>>>,
  getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
) : UseCase<Slug, Flow<List<Service2>>> {
  override operator fun invoke(params: Slug): Flow<List<Service2>> {
    val slug = params.value
    // Nothing is emitted until the services flow and all four category flows have each emitted at
    // least once. After that, any new emission from either side recomputes the filtered list.
    return combine(
      slug.fetchBySlug(getAllServicesForSlugUseCase),
      combinedOperatorItemsFlow,
    ) { services: List<Service2>, itemsItems: Map<Slug, List<Slug>> ->
      // Hide services that are already listed under another category
      when (slug) {
        "cat-transport-public" -> {
          // A category missing from the map counts as an empty list, so no service is dropped for
          // it.
          services.filterNot { service ->
            Slug(service.slug) in itemsItems[Slug("cat-taxi")].orEmpty()
          }
        }
        "cat-vehicles-compartits" -> {
          // A service is dropped if the bike or the car mode lists it (the car mode has both car
          // categories).
          services.filterNot { service ->
            Slug(service.slug) in itemsItems[Slug("cat-bicicletes")].orEmpty() ||
            Slug(service.slug) in itemsItems[Slug("cat-cotxe")].orEmpty() ||
            Slug(service.slug) in itemsItems[Slug("cat-cotxes-compartits")].orEmpty()
          }
        }
        else -> services
      }
    }
  }

  // Service slugs of each category, keyed by the category slug
  private val combinedOperatorItemsFlow = combine(listOf(
    "cat-taxi".fetchBySlug(getAllServiceSlugsForSlugUseCase).map { Slug("cat-taxi") to it },
    "cat-bicicletes".fetchBySlug(getAllServiceSlugsForSlugUseCase).map { Slug("cat-bicicletes") to it },
    "cat-cotxes-compartits".fetchBySlug(getAllServiceSlugsForSlugUseCase).map { Slug("cat-cotxes-compartits") to it },
    "cat-cotxe".fetchBySlug(getAllServiceSlugsForSlugUseCase).map { Slug("cat-cotxe") to it },
  )) { pairs: Array<Pair<Slug, List<Slug>>> -> pairs.toMap() }
}

/**
 * The flow the use case gives for this slug string.
 */
private fun <T> String.fetchBySlug(useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(Slug(this))

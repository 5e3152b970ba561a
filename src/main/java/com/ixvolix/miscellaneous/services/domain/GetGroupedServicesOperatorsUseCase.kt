/*
 * Turns each non-null transport hierarchy emission into a list of service groups, computed on the
 * CPU dispatcher. For each id in CATEGORY_IDS, in order, it looks up that category and, for each
 * (operator slug, node) entry in its elements, builds one group holding an OperatorModel per
 * service, with image urls built from baseUrl. Ids that are missing from the hierarchy, or that
 * are not categories, add nothing to the list.
 */
package com.ixvolix.miscellaneous.services.domain

import app.transport.categories.TransportCategoryIds.CATEGORY_IDS
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.toServiceOperatorType
import app.dispatchers.MainDispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.transport.model.OperatorModel
import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase

class GetGroupedServicesOperatorsUseCase(
    servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    private val baseUrl: String,
    dispatcher: MainDispatcherProvider
) : UseCase<Unit, Flow<List<ServiceModel>>> {

    /**
     * Null hierarchies are dropped, so nothing is emitted until a hierarchy is present.
     */
    val groupedServices = servicesHierarchyUseCase(Unit)
        .filterNotNull()
        .map { hierarchy ->
            val result: List<ServiceModel> = CATEGORY_IDS.flatMap { categoryId ->
                val categoryNode = hierarchy.findBySlug(categoryId) as? TransportNode.Category
                    ?: return@flatMap emptyList()
                categoryNode.elements
                    .mapNotNull { (operator, tn) ->

                        val servicesMapped = tn.getServices().map { service ->
                            OperatorModel(
                                slug = service.slug,
                                link = service.dataUrl,
                                title = service.name,
                                description = service.description,
                                lastStaticDataFetch = service.lastStaticDataFetch,
                                iconLightUrl = service.iconLightId.buildImageUrl(baseUrl),
                                iconDarkUrl = service.iconDarkId.buildImageUrl(baseUrl),
                                logoLightUrl = service.logoLightId.buildImageUrl(baseUrl),
                                logoDarkUrl = service.logoDarkId.buildImageUrl(baseUrl),
                                lightColor = service.lightColor,
                                darkColor = service.darkColor,
                                webUrl = service.webUrl,
                                dataType = service.dataType,
                                dataTypeOptions = service.dataTypeOptions
                            )
                        }

                        // The services are mapped above, but the group is kept only if the node is
                        // a category, the slug yields an operator type and the mapped list is
                        // non-empty.
                        val category = tn as? TransportNode.Category ?: return@mapNotNull null
                        val operatorType = operator.toServiceOperatorType() ?: return@mapNotNull null

                        // This check means every emitted group has at least one operator.
                        if (servicesMapped.isEmpty()) return@mapNotNull null

                        // The group takes its name from the child category node and its slug from
                        // the element key.
                        ServiceModel(
                            slug = operator,
                            operator = operatorType,
                            name = category.name,
                            operators = servicesMapped
                        )
                    }
            }
            result
        }
        .flowOn(dispatcher.cpu)


    /**
     * Returns the flow built at construction; nothing runs until the caller collects it.
     */
    override fun invoke(params: Unit): Flow<List<ServiceModel>> {
        return groupedServices
    }
}

/*
 * Bundles the getters that supply the commons code's dependencies, so the two use cases and the
 * dialog factory are created only when a getter is invoked.
 */
package app.commons

import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import com.ixvolix.commons.transport.Slug
import dialog.view.DialogViewFactory
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

data class CommonsInputs(
    val groupedServiceOperatorsUseCaseGetter: () -> UseCase<Unit, Flow<List<ServiceModel>>>,
    val allServicesForSlugUseCaseGetter: () -> UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    val dialogViewProviderGetter: () -> DialogViewFactory
)

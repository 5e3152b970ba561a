package app.commons

import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import app.usecase.UseCase
import com.ixvolix.commons.transport.Slug
import dialog.view.DialogViewFactory
import zm.d_2

data class CommonsInputs(
    val groupedServiceOperatorsUseCaseGetter: () -> UseCase<Unit, d_2<List<ServiceModel>>>,
    val allServicesForSlugUseCaseGetter: () -> UseCase<Slug, d_2<List<TransportNode.Service2>>>,
    val dialogViewProviderGetter: () -> DialogViewFactory
)

package app.sharedservices

import app.datasource.SharedServicesDataSource
import app.usecases.UseCase
import com.ixvolix.commons.sharedservices.SharedServiceId

class SharedServiceUseCase(
    private val sharedServiceDataSource: SharedServicesDataSource,
) : UseCase<SharedServiceId, SharedServiceDetails<out SharedServiceNavigationParams>> {

    /**
     * Delegates with params.id; the out projection allows any navigation params subtype.
     */
    override operator fun invoke(params: SharedServiceId): SharedServiceDetails<out SharedServiceNavigationParams> =
        sharedServiceDataSource.getSharedService(params.id)
}

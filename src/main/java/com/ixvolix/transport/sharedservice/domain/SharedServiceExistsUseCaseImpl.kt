/*
 * Reports whether a shared service exists by checking the first value its id lookup flow emits.
 */
package com.ixvolix.transport.sharedservice.domain

import com.ixvolix.commons.sharedservices.SharedServiceId
import contract.SharedServiceExistsUseCase
import kotlinx.coroutines.flow.firstOrNull
import service.GetSharedServiceByIdUseCase

internal class SharedServiceExistsUseCaseImpl(private val getSharedServiceByIdUseCase: GetSharedServiceByIdUseCase) : SharedServiceExistsUseCase {
    /**
     * An empty flow and a null first value both count as absent.
     */
    override suspend fun invoke(params: SharedServiceId): Boolean = getSharedServiceByIdUseCase(params).firstOrNull() != null
}

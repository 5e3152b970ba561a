package com.ixvolix.obtatia.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase

class IsObtatiaOnGoingUseCase(
    private val getObtatiaStateUseCase: GetObtatiaStateUseCase,
): UseCase<Unit, Flow<Boolean>> {
    /**
     * Emits true for every stored obtatia state; no stored state (null) is no ride.
     */
    override operator fun invoke(params: Unit): Flow<Boolean> =
        getObtatiaStateUseCase(Unit).map { obtatiaState -> obtatiaState != null }
}

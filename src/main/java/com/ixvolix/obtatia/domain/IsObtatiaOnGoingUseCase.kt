package com.ixvolix.obtatia.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.c_2
import usecase.UseCase

class IsObtatiaOnGoingUseCase(
    private val getObtatiaStateUseCase: GetObtatiaStateUseCase,
): UseCase<Unit, Flow<Boolean>> {
    /**
     * Emits true for every obtatia state except ObtatiaState.Empty, including any other states.
     */
    override operator fun invoke(params: Unit): Flow<Boolean> =
        c_2.a({ obtatiaState -> obtatiaState !is ObtatiaState.Empty }, getObtatiaStateUseCase(Unit))
}

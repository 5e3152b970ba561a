/*
 * Returns a cold flow of ride events for one obtatia id. Nothing runs until the flow is collected;
 * then emitTaxiAvailableDetail is called with this use case and the id's raw value.
 */
package com.ixvolix.obtatia.domain

import app.talnorix.ObtatiaRepository
import app.talnorix.ObtatiaRideEventFlow
import com.ixvolix.commons.obtatia.ObtatiaId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.talnorix.ObtatiaRideEvent

internal class GetObtatiaTaxiAvailableDetailUseCaseImpl(
    internal val userDataSource: ObtatiaRepository
) : ObtatiaRideEventFlow {

    override suspend fun invoke(
        params: ObtatiaId
    ): Flow<ObtatiaRideEvent> = flow {
        emitTaxiAvailableDetail(this@GetObtatiaTaxiAvailableDetailUseCaseImpl, params.value)
    }
}

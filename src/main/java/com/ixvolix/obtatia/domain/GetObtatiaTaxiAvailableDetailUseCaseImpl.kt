package com.ixvolix.obtatia.domain

import app.talnorix.ObtatiaRepository
import app.talnorix.ObtatiaRideEventFlow
import com.ixvolix.commons.obtatia.ObtatiaId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import api.result.Result2
import api.result.Selection

class GetObtatiaTaxiAvailableDetailUseCaseImpl(
    private val userDataSource: ObtatiaRepository
) : ObtatiaRideEventFlow<ObtatiaId, TaxiRequestedDetail> {

    override suspend fun invoke(
        input: ObtatiaId
    ): Flow<Result2<TaxiRequestedDetail, Selection<TaxiRequestErrors>>> = flow {
        emitAll(userDataSource.taxiAvailableDetailFlow(input.value))
    }
}

package com.ixvolix.commons.remoteconfig.withyou

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

/** The community page of the drawer's "with you" item, as remote config gives it. */
class GetAmbWithYouUrlUseCase(
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : UseCase<Unit, Flow<AmbWithYouUrl>> {
    override fun invoke(params: Unit): Flow<AmbWithYouUrl> =
        remoteConfigDataSource.getAmbWithYouUrl().map { AmbWithYouUrl(it.toString()) }
}

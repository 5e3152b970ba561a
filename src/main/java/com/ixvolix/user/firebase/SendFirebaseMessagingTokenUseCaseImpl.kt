/*
 * Loads a channel id and passes it to the remote fetcher only if the load succeeds. Errors from
 * either step are converted with toUiApiError, so callers see a single error type.
 */
package com.ixvolix.user.firebase

import api.client.ApiFetcher
import api.result.Result2
import api.result.Result2.Err
import api.result.Result2.Ok
import api.result.mapError
import n6.ChannelIdLoader
import n6.ChannelResultUseCase
import com.ixvolix.core.result.UiApiError
import errors.toUiApiError

class SendFirebaseMessagingTokenUseCaseImpl(
    private val tokenDataSource: ChannelIdLoader,
    private val remoteDataSource: ApiFetcher
) : ChannelResultUseCase {

    override suspend fun invoke(input: Unit): Result2<Unit, UiApiError> {
        // A failed load returns its converted error straight away, without any remote call.
        return when (val result = tokenDataSource.loadChannelId()) {
            is Ok -> remoteDataSource.fetch(result.value).mapError { error ->
                error.toUiApiError()
            }
            is Err -> Err(result.error.toUiApiError())
        }
    }
}

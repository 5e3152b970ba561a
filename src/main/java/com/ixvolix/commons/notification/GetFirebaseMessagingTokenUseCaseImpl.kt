/*
 * Loads a string from the injected data source and returns it unchanged on success; an error is
 * converted from GenericApiError to UiApiError through toUiApiError, so callers only ever see
 * UI-level errors.
 */
package com.ixvolix.commons.notification

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError
import api.result.Result2 as Result
import errors.toUiApiError
import n6.ChannelIdLoader as FirebaseMessagingTokenDataSource
import n6.ChannelTitleLoader as GetFirebaseMessagingTokenUseCase

class GetFirebaseMessagingTokenUseCaseImpl(
    private val firebaseMessagingTokenDataSource: FirebaseMessagingTokenDataSource
) : GetFirebaseMessagingTokenUseCase {
    /**
     * The params are Unit, so the call takes no input.
     */
    override suspend fun invoke(params: Unit): Result<String, UiApiError> {
        val channelId: Result<String, GenericApiError> =
            this.firebaseMessagingTokenDataSource.loadChannelId()
        return when (channelId) {
            is Result.Ok -> channelId
            is Result.Err -> Result.Err(channelId.error.toUiApiError())
        }
    }
}

package com.ixvolix.commons.notification

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError
import domain.FirebaseMessagingTokenDataSource
import domain.GetFirebaseMessagingTokenUseCase
import mapping.toUiApiError
import results.Result

class GetFirebaseMessagingTokenUseCaseImpl(
    private val firebaseMessagingTokenDataSource: FirebaseMessagingTokenDataSource
) : GetFirebaseMessagingTokenUseCase {
    override suspend fun invoke(params: Unit): Result<String?, UiApiError> {
        val channelId: Result<String?, GenericApiError> =
            this.firebaseMessagingTokenDataSource.loadChannelId()
        // A successful result passes through unchanged, including a null value; only the error is
        // mapped from GenericApiError to UiApiError.
        return when (channelId) {
            is Result.Ok -> channelId
            is Result.Err -> Result.Err(channelId.error.toUiApiError())
        }
    }
}

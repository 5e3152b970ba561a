/*
 * Sends the given token string to the user API inside a SendFirebaseMessagingTokenData body and
 * returns the call's outcome as a Result2.
 */
package com.ixvolix.user.firebase

import api.client.ApiFetcher
import api.result.Result2
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.models.SendFirebaseMessagingTokenData
import api.UserApi

class FirebaseMessagingTokenRemoteDataSourceImpl(
    private val userApi: UserApi
) : ApiFetcher {
    override suspend fun fetch(input: String): Result2<Unit, GenericApiError> {
        val data = SendFirebaseMessagingTokenData(input)
        // runSuspend produces the returned Result2, so any failure arrives typed as
        // GenericApiError.
        return ApiErrorHandling.runSuspend {
            userApi.sendFirebaseMessagingToken(data)
        }
    }
}

/*
 * Deletes the account through the user API, with ApiErrorHandling.runSuspend turning the call into
 * a Result2 of Unit or GenericApiError.
 */
package com.ixvolix.user.profile.data

import api.UserApi
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import api.result.Result2
import useraccount.UserAccountDataSource

internal class UserAccountDataSourceImpl(private val userApi: UserApi) : UserAccountDataSource {

    override suspend fun deleteAccount(): Result2<Unit, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            userApi.deleteAccount()
        }
    }

}

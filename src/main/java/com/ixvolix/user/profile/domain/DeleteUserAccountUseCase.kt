/*
 * Runs account deletion through the data source and maps a failure's GenericApiError to a
 * UiApiError with ErrorMapper.
 */
package com.ixvolix.user.profile.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import api.result.Result2
import usecase.UseCase2
import useraccount.UserAccountDataSource

class DeleteUserAccountUseCase(
    private val userAccountDataSource: UserAccountDataSource,

    ) : UseCase2<Unit, Result2<Unit, UiApiError>> {

    override suspend operator fun invoke(input: Unit): Result2<Unit, UiApiError> {
        // Ok passes through unchanged; Err has to be rebuilt because its error type changes.
        return when (val result = userAccountDataSource.deleteAccount()) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(ErrorMapper.mapApiError(result.error))
        }
    }

}

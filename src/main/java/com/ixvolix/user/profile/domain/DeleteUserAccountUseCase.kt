package com.ixvolix.user.profile.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import result.Result
import usecase.UseCase
import useraccount.UserAccountDataSource

internal class DeleteUserAccountUseCase(
    private val userAccountDataSource: UserAccountDataSource,

    ) : UseCase<Unit, Unit, UiApiError> {

    override suspend operator fun invoke(input: Unit): Result<Unit, UiApiError> {
        // Success passes through unchanged; only errors are translated from GenericApiError to
        // UiApiError through ErrorMapper.
        return when (val result = userAccountDataSource.deleteAccount()) {
            is Result.Ok -> result
            is Result.Err -> Result.Err(ErrorMapper.mapApiError(result.error))
        }
    }

}

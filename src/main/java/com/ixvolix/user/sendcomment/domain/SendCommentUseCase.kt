/*
 * Sends a comment through the data source and maps a failed result's GenericApiError to a
 * UiApiError with ErrorMapper, leaving a success untouched.
 */
package com.ixvolix.user.sendcomment.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import api.result.Result2 as Result
import sendcomment.SendCommentDataSource
import sendcomment.SendCommentInput
import usecase.UseCase2 as UseCase

internal class SendCommentUseCase(
    private val sendCommentDataSource: SendCommentDataSource,
) : UseCase<SendCommentInput, Result<Unit, UiApiError>> {

    override suspend fun invoke(input: SendCommentInput): Result<Unit, UiApiError> {
        // Err is rebuilt rather than returned as is, because its error has to become a UiApiError.
        return when (val result = sendCommentDataSource.sendComment(input)) {
            is Result.Ok -> result
            is Result.Err -> Result.Err(ErrorMapper.mapApiError(result.error))
        }
    }

}

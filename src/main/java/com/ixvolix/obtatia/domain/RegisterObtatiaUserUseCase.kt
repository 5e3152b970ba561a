/*
 * Exposes the repository's getObtatiaSettings call as a no-argument UseCase2: invoke delegates to
 * registerUser, which returns an Ok result as is and builds a new Err around the
 * ErrorMapper-mapped error.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import app.talnorix.ObtatiaRepository
import api.result.Result2
import usecase.UseCase2

/**
 * Uses a [ObtatiaRepository] to register a obtatia user.
 */
class RegisterObtatiaUserUseCase(
    private val obtatiaUserDataSource: ObtatiaRepository,
) : UseCase2<Unit, Result2<Unit, UiApiError>> {
    override suspend operator fun invoke(params: Unit): Result2<Unit, UiApiError> = registerUser()

    private suspend fun registerUser(): Result2<Unit, UiApiError> {
        // There is no retry or fallback, so this single repository call decides the result.
        return when (val result = obtatiaUserDataSource.getObtatiaSettings()) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(result.error.run { ErrorMapper.map(this) })
        }
    }
}

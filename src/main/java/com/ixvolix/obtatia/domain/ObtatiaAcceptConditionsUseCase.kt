/*
 * Exposes the repository's getRideParams call as a no-argument UseCase2: invoke delegates to
 * acceptConditions, which returns an Ok result as is and builds a new Err around the
 * ErrorMapper-mapped error.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.core.result.UiApiError
import errors.ErrorMapper
import app.talnorix.ObtatiaRepository
import api.result.Result2
import usecase.UseCase2

/**
 * Uses a [ObtatiaRepository] to accept the obtatia conditions.
 */
class ObtatiaAcceptConditionsUseCase(
    private val obtatiaUserDataSource: ObtatiaRepository,
) : UseCase2<Unit, Result2<Unit, UiApiError>> {
    /**
     * The Unit params carry nothing and are ignored.
     */
    override suspend operator fun invoke(params: Unit): Result2<Unit, UiApiError> = acceptConditions()

    private suspend fun acceptConditions(): Result2<Unit, UiApiError> {
        return when (val result = obtatiaUserDataSource.getRideParams()) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(result.error.run { ErrorMapper.map(this) })
        }
    }
}

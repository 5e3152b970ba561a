/*
 * Saves transport interests only if the first emission of the stored list is empty; otherwise it
 * returns without writing.
 */
package com.ixvolix.miscellaneous.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import usecase.UseCase
import usecase.UseCase2

class InitTransportPrefsUseCase(
    private val getTransportInterestsUseCase: UseCase<Unit, Flow<List<String>>>,
    private val saveTransportInterestsUseCase: UseCase2<List<String>, Unit>,
    private val defaultTransportInterestsUseCase: UseCase2<Unit, List<String>>
) : UseCase2<List<String>?, Unit> {

    override suspend fun invoke(params: List<String>?) {
        val current = getTransportInterestsUseCase(Unit).first()
        if (current.isNotEmpty()) return

        // A null argument falls back to the defaults, but an empty list is saved as given.
        saveTransportInterestsUseCase(params ?: defaultTransportInterestsUseCase(Unit))
    }
}

package com.ixvolix.obtatia.incidence.domain

import api.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import obtatia.incidence.GetIncidenceTypesUseCase
import obtatia.incidence.IncidenceApi
import obtatia.incidence.IncidenceTypeLocalSource
import obtatia.incidence.IncidenceTypesState

/**
 * Implementació del cas d'ús per obtenir o actualitzar els tipus d'incidències de Obtatia.
 *
 * Aquesta classe proporciona la lògica per recuperar els tipus d'incidències tant de la font de dades local com de la remota,
 * emetent l'estat actual (Loading, Success, Error) com un Flow.
 *
 * @property obtatiaIncidencesLocalDataSource Font de dades local per als tipus d'incidències.
 * @property obtatiaIncidencesRemoteDataSource Font de dades remota per als tipus d'incidències.
 */
internal class GetOrUpdateIncidenceTypesUseCaseImpl(
    private val obtatiaIncidencesLocalDataSource: IncidenceTypeLocalSource,
    private val obtatiaIncidencesRemoteDataSource: IncidenceApi
) : GetIncidenceTypesUseCase {

    /**
     * Executa el cas d'ús per obtenir els tipus d'incidències.
     *
     * Primer intenta recuperar els tipus localment i els emet si existeixen; si no, emet l'estat de càrrega.
     * Després, consulta la font de dades remota. Si les dades remotes no són buides,
     * la cache local s'actualitza i s'emet l'estat d'èxit. Si hi ha errors o la resposta és buida,
     * només s'emet error si la cache local és buida.
     *
     * @param params Paràmetres per a la invocació del cas d'ús (no utilitzats).
     * @return Flow que emet l'estat dels tipus d'incidències (Loading, Success, Error).
     */
    override operator fun invoke(params: Unit): Flow<IncidenceTypesState> = flow {
        // Primer, intenta obtenir els tipus de la font de dades local.
        val localTypes = obtatiaIncidencesLocalDataSource.getCachedIncidenceTypes().orEmpty()

        // Si hi ha tipus locals emmagatzemats, els emetem immediatament.
        // Si no, emetem un estat de càrrega.
        if (localTypes.isNotEmpty()) {
            // Cached types go out before the network call, so the caller gets data without
            // waiting; a second Success may follow.
            emit(IncidenceTypesState.Success(obtatiaIncidenceTypes = localTypes))
        } else {
            // Loading appears only on an empty cache, and is always followed by Success or Error.
            emit(IncidenceTypesState.LoadingState)
        }

        // Després, intenta obtenir la versió més recent dels tipus des de la font de dades remota.
        when (val remoteResult = obtatiaIncidencesRemoteDataSource.fetchIncidenceTypes()) {
            is Result2.Ok -> {
                val remoteTypes = remoteResult.value
                // An empty remote list is neither saved nor emitted, so it can never wipe a
                // non-empty cache; the cache only changes when the server returns at least one
                // type.
                if (remoteTypes.isNotEmpty()) {
                    // Si la crida remota ha estat satisfactòria i retorna dades,
                    // desem els nous tipus a la font de dades local.
                    obtatiaIncidencesLocalDataSource.saveIncidenceTypes(remoteTypes)
                    // I emetem l'estat d'èxit amb les dades obtingudes de la crida remota.
                    emit(IncidenceTypesState.Success(obtatiaIncidenceTypes = remoteTypes))
                } else {
                    // Si la resposta remota és exitosa, però retorna una llista buida.
                    // Emetem error només si no teníem una cache local.
                    if (localTypes.isEmpty()) {
                        // Error only when nothing was shown before; with a cache, the earlier
                        // Success stays the last state and the flow ends with no further emission.
                        emit(IncidenceTypesState.Error()) // S'emet estat d'error si no hi ha dades locals ni remotes.
                    }
                }
            }
            is Result2.Err -> {
                // Si la crida remota ha fallat.
                // Emetem error només si no teníem una cache local.
                if (localTypes.isEmpty()) {
                    // A failed refresh is silent if cached types were already emitted, so the
                    // caller keeps that list instead of switching to an error.
                    emit(IncidenceTypesState.Error()) // S'emet estat d'error si la crida remota falla i no teníem cache.
                }
            }
        }
    }
}

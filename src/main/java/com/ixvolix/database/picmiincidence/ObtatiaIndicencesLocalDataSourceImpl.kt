/*
 * Maps incidence types field for field between the repository's entity rows and the domain type,
 * in both directions. Cached rows are read back as domain values, and a new list is written only
 * after the repository's sync() call.
 */
package com.ixvolix.database.picmiincidence

import app.data.obtatia.ObtatiaIncidenceEntity
import app.data.obtatia.ObtatiaIncidenceRepository
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId
import obtatia.incidence.IncidenceTypeLocalSource

internal class ObtatiaIndicencesLocalDataSourceImpl(
    val obtatiaIncidenceDao: ObtatiaIncidenceRepository
) : IncidenceTypeLocalSource {
    override suspend fun getCachedIncidenceTypes(): List<ObtatiaIncidenceType> {
        return obtatiaIncidenceDao.getIncidences().map {
            ObtatiaIncidenceType(
                id = ObtatiaIncidenceTypeId(it.id),
                catalan = it.catalan,
                spanish = it.spanish,
                english = it.english
            )
        }
    }
    override suspend fun saveIncidenceTypes(types: List<ObtatiaIncidenceType>) {
        // sync() always runs before saveAll in each call, and an empty list still triggers sync()
        // and then passes an empty list to saveAll.
        obtatiaIncidenceDao.sync()
        obtatiaIncidenceDao.saveAll(types.map {
            ObtatiaIncidenceEntity(
                id = it.id.id,
                catalan = it.catalan,
                spanish = it.spanish,
                english = it.english
            )
        })
    }
}

package com.ixvolix.database.picmiincidence

import app.data.obtatia.ObtatiaIncidenceEntity
import app.data.obtatia.ObtatiaIncidenceRepository
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType
import obtatia.incidence.IncidenceTypeLocalSource

class ObtatiaIndicencesLocalDataSourceImpl(
    val obtatiaIncidenceDao: ObtatiaIncidenceRepository
) : IncidenceTypeLocalSource {
    override suspend fun getIncidences(): List<ObtatiaIncidenceType> {
        return obtatiaIncidenceDao.getIncidences().map {
            ObtatiaIncidenceType(
                id = it.id,
                catalan = it.catalan,
                spanish = it.spanish,
                english = it.english
            )
        }
    }
    /**
     * Each type maps field for field onto an entity with the same id and three language names;
     * repository sync() runs before the new list is saved.
     */
    override suspend fun setIncidences(list: List<ObtatiaIncidenceType>) {
        obtatiaIncidenceDao.sync()
        obtatiaIncidenceDao.saveAll(list.map {
            ObtatiaIncidenceEntity(
                id = it.id,
                catalan = it.catalan,
                spanish = it.spanish,
                english = it.english
            )
        })
    }
}

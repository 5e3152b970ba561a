/*
 * Adds a suspending sync and a suspending list lookup to the shared Repository contract.
 */
package app.data.obtatia

import app.repository.Repository

interface ObtatiaIncidenceRepository : Repository<ObtatiaIncidenceEntity> {
    suspend fun sync()
    suspend fun getIncidences(): List<ObtatiaIncidenceEntity>

}

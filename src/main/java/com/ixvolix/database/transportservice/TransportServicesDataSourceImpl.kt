/*
 * Turns the DAO's flow of stored transport service records into a flow of domain TransportService
 * lists, copying every field one to one.
 */
package com.ixvolix.database.transportservice

import datasource.TransportServicesDataSource
import domain.TransportService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds no state beyond the DAO, so each collection of the returned flow collects the DAO flow
 * anew.
 */
class TransportServicesDataSourceImpl(
    private val transportServicesDao: TransportServicesDao,
) : TransportServicesDataSource {
    /**
     * Each DAO emission is mapped as a whole list, and an empty list stays empty.
     */
    override fun getAllTransportServices(): Flow<List<TransportService>> {
        return transportServicesDao.getAllTransportServices().map {
            // Fields are copied with no conversion or filtering, so order and size match the DAO's
            // list.
            it.map { service ->
                TransportService(
                    id = service.id,
                    name = service.name,
                    type = service.type,
                    code = service.code,
                    url = service.url,
                    color = service.color,
                    startDate = service.startDate,
                    endDate = service.endDate,
                    active = service.active,
                    region = service.region,
                    operator = service.operator,
                    frequency = service.frequency,
                    notes = service.notes,
                    logo = service.logo,
                    createdAt = service.createdAt,
                    updatedAt = service.updatedAt
                )
            }
        }
    }
}

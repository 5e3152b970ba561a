/*
 * Builds a SharedServicesDataSourceImpl from four DAOs resolved by type from the same scope and
 * ignores parameters.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao
import com.ixvolix.database.sharedservices.SharedServicesDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SharedServicesDataSourceDefinition: Scope.(ParametersHolder) -> SharedServicesDataSourceImpl =
    { _ ->
        SharedServicesDataSourceImpl(
            gbfsStaticSharedServiceDao = get<GbfsStaticSharedServiceDao>(),
            gbfsDynamicStaticSharedServiceDao = get<GbfsDynamicStaticSharedServiceDao>(),
            gbfsDynamicSharedServiceDao = get<GbfsDynamicSharedServiceDao>(),
            geoPointSharedServiceDao = get<GeoPointSharedServiceDao>(),
        )
    }

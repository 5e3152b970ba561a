/*
 * Creates a ZbeAreaDataSourceImpl over the ZbeAreaRepository resolved from the same scope and
 * ignores parameters.
 */
package com.ixvolix.belvotra.di

import app.zbe.ZbeAreaRepository
import com.ixvolix.database.zbearea.ZbeAreaDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ZbeAreaDataSourceDefinition: Scope.(ParametersHolder) -> ZbeAreaDataSourceImpl =
    { _ ->
        ZbeAreaDataSourceImpl(
            get<ZbeAreaRepository>(),
        )
    }

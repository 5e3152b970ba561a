/*
 * Registers UpdateZbeAreaUseCaseImpl as a Koin single under its concrete type, with the exception
 * handler and repository resolved by parameter type.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.initialdata.domain.UpdateZbeAreaUseCaseImpl
import org.koin.core.module.Module

internal fun Module.UpdateZbeAreaUseCaseImplDefinition() {
    single {
        UpdateZbeAreaUseCaseImpl(
            coroutineExceptionHandler = get(),
            loadDataRepository = get(),
        )
    }
}

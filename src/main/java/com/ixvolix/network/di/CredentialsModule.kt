package com.ixvolix.network.di

import app.auth.CredentialsRepository
import com.ixvolix.network.credentials.CredentialsRepositoryImpl
import com.ixvolix.network.credentials.RefreshTokenUseCase
import org.koin.dsl.module

/**
 * The credential definitions of apiModule, kept apart until the session area (CredentialsRepositoryImpl,
 * RefreshTokenUseCase) is in the build. apiModule's BearerTokenHeader and TokenAuthenticator take the
 * CredentialsRepository defined here.
 */
val credentialsModule = module {
    // Factories give a new instance on every get(). A singleton that takes one keeps the instance
    // it got when it was built.
    factory<RefreshTokenUseCase> {
        RefreshTokenUseCase(get(), get())
    }

    factory<CredentialsRepository> {
        CredentialsRepositoryImpl(get(), get())
    }

}

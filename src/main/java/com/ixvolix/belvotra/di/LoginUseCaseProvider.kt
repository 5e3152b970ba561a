/*
 * Defers the lookup of LoginUseCase: each invoke resolves it again from the held Koin scope.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.session.domain.LoginUseCase
import org.koin.core.scope.Scope

class LoginUseCaseProvider(private val scope: Scope) : () -> LoginUseCase {
    override fun invoke() = scope.get<LoginUseCase>()
}

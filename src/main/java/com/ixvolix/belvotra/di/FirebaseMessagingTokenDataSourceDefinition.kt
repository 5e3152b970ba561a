/*
 * Wraps the container's FirebaseMessaging in a FirebaseMessagingTokenDataSourceImpl and ignores
 * parameters.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.belvotra.notifications.FirebaseMessagingTokenDataSourceImpl
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FirebaseMessagingTokenDataSourceDefinition: Scope.(ParametersHolder) -> FirebaseMessagingTokenDataSourceImpl =
    { _ ->
        FirebaseMessagingTokenDataSourceImpl(
            get<FirebaseMessaging>(),
        )
    }

/*
 * Gives the container the default FirebaseMessaging instance and ignores parameters. The default
 * FirebaseApp must already be initialized.
 */
package com.ixvolix.belvotra.di

import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FirebaseMessagingDefinition: Scope.(ParametersHolder) -> FirebaseMessaging = { _ ->
    FirebaseMessaging.getInstance()
}

/*
 * Assembles an ObtatiaNotificationHandlerImpl from the Android context and five dependencies
 * resolved from the same scope, ignoring parameters.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.belvotra.notifications.ObtatiaNotificationHandlerImpl
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.SetObtatiaStateUseCase
import n6.NotificationDisplayer
import n6.PreferenceFlagUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import picmievents.ObtatiaEventsHandler

internal val ObtatiaNotificationHandlerDefinition: Scope.(ParametersHolder) -> ObtatiaNotificationHandlerImpl =
    { _ ->
        ObtatiaNotificationHandlerImpl(
            context = androidContext(),
            getObtatiaStateUseCase = get<GetObtatiaStateUseCase>(),
            setObtatiaStateUseCase = get<SetObtatiaStateUseCase>(),
            obtatiaEventsHandler = get<ObtatiaEventsHandler>(),
            myNotificationManager = get<NotificationDisplayer>(),
            getIsAppOnForegroundUseCase = get<PreferenceFlagUseCase>(),
        )
    }

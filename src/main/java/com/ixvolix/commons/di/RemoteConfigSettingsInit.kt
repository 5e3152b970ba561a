/*
 * Callable settings block that configures fetch throttling on a Firebase Remote Config settings
 * builder.
 */
package com.ixvolix.commons.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal object RemoteConfigSettingsInit : Function1<FirebaseRemoteConfigSettings.Builder, Unit> {
    override fun invoke(configSettings: FirebaseRemoteConfigSettings.Builder) {
        // 300 seconds means fetches within five minutes of the last one reuse cached values.
        configSettings.setMinimumFetchIntervalInSeconds(300L)
    }
}

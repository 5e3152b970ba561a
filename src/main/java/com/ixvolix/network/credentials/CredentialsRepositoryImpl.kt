package com.ixvolix.network.credentials

import app.auth.CredentialsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import preferences.PreferencesDataSource

class CredentialsRepositoryImpl(
    private val prefsDataSource: PreferencesDataSource,
    private val appScope: CoroutineScope
) : CredentialsRepository {
    /**
     * Null until setToken runs on this instance; getToken then reads the persisted settings
     * instead.
     */
    private var cachedToken: String? = null

    override fun setToken(token: String) {
        // The write runs asynchronously on appScope, while the cache updates at once.
        appScope.launch { prefsDataSource.saveSessionToken(token) }
        cachedToken = token
    }

    override fun setRefreshToken(token: String) {
        appScope.launch { prefsDataSource.saveRegion(token) }
    }

    // Falls back to the persisted value when nothing is cached yet
    override fun getToken(): String {
        // Blocks the calling thread until the settings flow emits its first value.
        return cachedToken ?: runBlocking {
            val settings = prefsDataSource.getSettingsFlow().first()
            settings
        }
    }
}

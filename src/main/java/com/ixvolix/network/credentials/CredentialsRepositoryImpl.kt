package com.ixvolix.network.credentials

import app.auth.CredentialsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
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
        // The cache updates at once; the persisted session state (saved with the refresh token)
        // holds the same access token.
        cachedToken = token
    }

    override fun setRefreshToken(token: String) {
        appScope.launch { prefsDataSource.saveUserId(token) }
    }

    // Falls back to the persisted value when nothing is cached yet
    override val token: String get() {
        // Blocks the calling thread until the stored session state emits its first value.
        return cachedToken ?: runBlocking {
            val settings = prefsDataSource.userIdFlow.first()
            settings?.let { runCatching { AuthState.jsonDeserialize(it).accessToken }.getOrNull() } ?: ""
        }
    }
}

/*
 * Exposes AppConfigSource from Koin, resolved lazily on first access.
 */
package app.commons

import app.dispatchers.AppConfigSource
import org.koin.java.KoinJavaComponent

@JvmField
val appConfigSource: Lazy<AppConfigSource> = KoinJavaComponent.inject(AppConfigSource::class.java)

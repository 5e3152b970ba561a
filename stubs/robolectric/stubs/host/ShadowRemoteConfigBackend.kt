/*
 * Stand-in for Firebase Remote Config's backend, which can't be reached here: a fetch answers at once with the project's
 * template as its console would hold it (stubs/remote-config/template.json: a value for each key that the code reads
 * and the in-app defaults lack), with the values that a test has published in [template] over it. Keys in neither
 * keep the app's in-app defaults (the defaults that commonsModule sets). A fetch of the template already answered gets
 * "no change", as from the backend. Named in robolectric.properties.
 */
package stubs.host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter

@Implements(ConfigFetchHandler::class)
class ShadowRemoteConfigBackend {

    @RealObject
    private lateinit var handler: ConfigFetchHandler

    /** The template this app last fetched, and the caching of that answer. */
    private var lastAnswer: Pair<Map<String, String>, Task<ConfigContainer>>? = null

    @Implementation
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<ConfigFetchHandler.FetchResponse> = synchronized(this) {
        // Each fetch is newer than the last, so that activate() takes it.
        val fetchTime = Date(lastFetchTime.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) })
        val published = consoleTemplate + template
        // As the backend does, a template the app has already fetched is answered "no change" (once it is cached).
        lastAnswer?.let { (answered, cached) ->
            if (answered == published) return cached.continueWith { ConfigFetchHandler.FetchResponse.forLocalStorageUsed(fetchTime) }
        }
        val fetched = ConfigContainer.newBuilder().replaceConfigsWith(HashMap(published)).withFetchTime(fetchTime).build()
        // As the SDK does with a backend's answer: the fetched template is cached for activate() to read.
        val cache = ConfigFetchHandler::class.java.getDeclaredField("fetchedConfigsCache")
            .apply { isAccessible = true }.get(handler) as ConfigCacheClient
        val cached = cache.put(fetched)
        lastAnswer = published to cached
        cached.onSuccessTask { Tasks.forResult(ConfigFetchHandler.FetchResponse.forBackendUpdatesFetched(it, null)) }
    }

    companion object {
        /** The values a test publishes: parameter name to value. */
        @JvmField
        val template: MutableMap<String, String> = ConcurrentHashMap()
        private val consoleTemplate: Map<String, String> by lazy {
            Json.decodeFromString(File(System.getProperty("user.dir"), "stubs/remote-config/template.json").readText())
        }
        private val lastFetchTime = AtomicLong()

        @Resetter
        @JvmStatic
        fun reset() = template.clear()
    }
}

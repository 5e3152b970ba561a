/*
 * Stand-in for Firebase Remote Config's backend, which can't be reached here: a fetch answers at once with the template
 * that a test has published in [template], as the console would. With no template it answers as a backend that holds
 * none for this project, so that fetchAndActivate completes and the app's in-app defaults (the defaults that
 * commonsModule sets) are what it reads. Named in robolectric.properties.
 */
package stubs.host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter

@Implements(ConfigFetchHandler::class)
class ShadowRemoteConfigBackend {

    @RealObject
    private lateinit var handler: ConfigFetchHandler

    @Implementation
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<ConfigFetchHandler.FetchResponse> {
        // Each fetch is newer than the last, so that activate() takes it.
        val fetchTime = Date(lastFetchTime.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) })
        if (template.isEmpty()) return Tasks.forResult(ConfigFetchHandler.FetchResponse.forLocalStorageUsed(fetchTime))
        val fetched = ConfigContainer.newBuilder().replaceConfigsWith(HashMap(template)).withFetchTime(fetchTime).build()
        // As the SDK does with a backend's answer: the fetched template is cached for activate() to read.
        val cache = ConfigFetchHandler::class.java.getDeclaredField("fetchedConfigsCache")
            .apply { isAccessible = true }.get(handler) as ConfigCacheClient
        return cache.put(fetched).onSuccessTask { Tasks.forResult(ConfigFetchHandler.FetchResponse.forBackendUpdatesFetched(it, null)) }
    }

    companion object {
        /** The published template: parameter name to value. */
        @JvmField
        val template: MutableMap<String, String> = ConcurrentHashMap()
        private val lastFetchTime = AtomicLong()

        @Resetter
        @JvmStatic
        fun reset() = template.clear()
    }
}

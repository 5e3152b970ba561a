/*
 * Stand-in for Firebase Remote Config's backend, which can't be reached here: a fetch answers at once, as a backend
 * that holds no template for this project would, so that fetchAndActivate completes and the app's in-app defaults
 * (the defaults that commonsModule sets) are what it reads. Named in robolectric.properties.
 */
package stubs.host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(ConfigFetchHandler::class)
class ShadowRemoteConfigBackend {

    @Implementation
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<ConfigFetchHandler.FetchResponse> =
        Tasks.forResult(ConfigFetchHandler.FetchResponse.forLocalStorageUsed(Date()))
}

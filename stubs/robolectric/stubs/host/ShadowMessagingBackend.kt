/*
 * Stand-in for Firebase Cloud Messaging's registration backend, which the SDK reaches through Google Play services
 * (not on this host): a token request answers with a registration token made here, one per process, as the backend
 * gives one per app instance, so that FirebaseMessaging's token task completes. Named in robolectric.properties.
 */
package stubs.host

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "com.google.firebase.messaging.GmsRpc", isInAndroidSdk = false)
class ShadowMessagingBackend {

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        private val token = "registration-${UUID.randomUUID()}"
    }
}

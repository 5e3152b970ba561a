/*
 * Stand-in for a step of the Android host (ActivityThread) that Robolectric leaves out: before Application.onCreate,
 * Android creates the content providers that the manifest declares (FirebaseInitProvider, androidx.startup's
 * InitializationProvider...) in their initOrder. Robolectric creates them only when a resolver first asks, so this
 * shadow of Application, named in robolectric.properties, creates them where the host would. Before that it grants
 * the manifest's install-time ("normal") permissions, as the package installer does; Robolectric grants none.
 */
package stubs.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

private val normalPermissions = setOf(
    "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK",
    "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.FOREGROUND_SERVICE",
)

@Implements(Application::class)
class ShadowHostApplication : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        val requested = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        grantPermissions(*requested.filter { it in normalPermissions }.toTypedArray())
        val providers = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(type).create(info)
        }
    }
}

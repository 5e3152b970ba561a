/*
 * Stand-in for a step of the Android host (ActivityThread) that Robolectric leaves out: before Application.onCreate,
 * Android creates the content providers that the manifest declares (FirebaseInitProvider, androidx.startup's
 * InitializationProvider...) in their initOrder. Robolectric creates them only when a resolver first asks, so this
 * shadow of Application, named in robolectric.properties, creates them where the host would. Before that it grants
 * the manifest's install-time ("normal") permissions, as the package installer does; Robolectric grants none. After
 * them it makes bindable the library service that is bound at start (Firebase Sessions' lifecycle service): Android
 * creates a bound service and hands its binder over, Robolectric hands over none unless told which.
 */
package stubs.host

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Process
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

private val normalPermissions = setOf(
    "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK",
    "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.FOREGROUND_SERVICE",
)

private val boundAtStart = listOf("com.google.firebase.sessions.SessionLifecycleService")

@Implements(Application::class)
class ShadowHostApplication : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        val requested = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        grantPermissions(*requested.filter { it in normalPermissions }.toTypedArray())
        // Registered before the providers start the libraries that bind them; each service is created on first use.
        boundAtStart.forEach { name ->
            val component = ComponentName(application, name)
            // Matched as the binding client builds it: its action is the process id, its package the app's.
            val intent = Intent().setComponent(component).setAction(Process.myPid().toString()).setPackage(application.packageName)
            val binder = object : Binder() {
                val service by lazy {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(name) as Class<Service>).create().get().onBind(intent)!!
                }
                override fun queryLocalInterface(descriptor: String) = service.queryLocalInterface(descriptor)
            }
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder)
        }
        val providers = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(type).create(info)
        }
    }
}

package start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvolix.belvotra.R
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.sharing.SharingServer
import stubs.directions.DirectionsServer
import stubs.transit.TransitServer
import testing.startAccountServers
import testing.startTaxiServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the app as Android does, from its manifest's launcher intent, lets it settle,
 * saves a PNG of the screen to target/start/screen.png and prints the screen's visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartApp {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The transit data API's replacement runs on this machine, and the device is online (Wi-Fi).
        val transit = TransitServer().apply { start() }
        GlobalContext.get().setProperty("apiBaseUrl", transit.baseUrl)
        // So does the shared-services API's (stations, vehicles, geo points).
        val sharing = SharingServer().apply { start() }
        GlobalContext.get().setProperty("sharedServicesApiBaseUrl", sharing.baseUrl)
        // And the directions API's, for the route planner.
        val directions = DirectionsServer().apply { start() }
        GlobalContext.get().setProperty("mapsApiBaseUrl", directions.baseUrl)
        // So do the sign-in server's and the user API's, for a login from the drawer.
        val (signIn, userApi) = startAccountServers()
        // And the taxi API's, for the taxi flow of a logged-in user.
        val taxi = startTaxiServer(signIn)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            // A new user's first screen is the wizard's transport choice: its close button keeps the default interests and leads to the home screen.
            settle(20)
            scenario.onActivity { it.findViewById<View>(R.id.close_button)?.performClick() }
            // Ten seconds for the first data load (it runs on background threads) to reach the screen.
            settle(100)
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
                shadowOf(Looper.getMainLooper()).idle()
                val png = File("target/start/screen.png").apply { parentFile.mkdirs() }
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen saved to ${png.absolutePath}")
                println("Visible text:")
                visibleText(root).forEach { println("  $it") }
            }
        }
        transit.shutdown()
        sharing.shutdown()
        directions.shutdown()
        signIn.shutdown()
        userApi.shutdown()
        taxi.shutdown()
    }

    private fun settle(steps: Int) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    private fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> composeText(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeText(node: SemanticsNode): List<String> = if (!node.layoutInfo.isPlaced) emptyList() else
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { composeText(it) }
}

package testing

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.database.AppDatabase
import java.time.Clock
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.host.ShadowMapsRenderer
import stubs.sharing.SharingServer
import stubs.transit.TransitServer

/**
 * Departures run 06:00-23:00 Madrid time and the app measures them against the wall clock; this is now when that is
 * inside service hours, else the next noon, so that every arrival the server gives lies ahead.
 */
fun serviceHoursClock(): Clock = ZonedDateTime.now(ZoneId.of("Europe/Madrid")).let { now ->
    val at = if (now.hour in 7..20) now else now.plusDays(if (now.hour >= 21) 1 else 0).withHour(12).withMinute(0)
    Clock.fixed(at.toInstant(), ZoneId.of("Europe/Madrid"))
}

/** A new user's app on Wi-Fi, with [server] (and [sharing], when given) started and the app's clients pointed at them. */
fun Application.startOnline(server: TransitServer, sharing: SharingServer? = null) {
    asNewUser()
    val connectivity = getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    server.start()
    GlobalContext.get().setProperty("apiBaseUrl", server.baseUrl)
    sharing?.start()
    sharing?.let { GlobalContext.get().setProperty("sharedServicesApiBaseUrl", it.baseUrl) }
}

/** Ends what [startOnline] and the app's start began. */
fun stopOnline(server: TransitServer, sharing: SharingServer? = null) {
    server.shutdown()
    sharing?.shutdown()
    // Not closed: the app's Room queries may still be running on their own threads, and a
    // transaction ended on a closed database throws there. Each test gets new files anyway.
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    stopKoin()
    FirebaseApp.clearInstancesForTest()
    forgetComposeKoin()
}

/**
 * Koin's Compose locals keep the Koin they read first for the life of the JVM (on a device, of the process, which starts
 * Koin once): they are made to read the next test's Koin afresh, else a sheet's theme asks this test's closed Koin.
 */
@Suppress("UNCHECKED_CAST")
private fun forgetComposeKoin() = listOf("LocalKoinScope", "LocalKoinApplication").forEach { name ->
    val local = Class.forName("org.koin.compose.KoinApplicationKt").getMethod("get$name").invoke(null)
    val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(local)
    // The local's own default, which reads the Koin started now.
    val default = Class.forName("org.koin.compose.KoinApplicationKt\$$name\$1").getField("INSTANCE").apply { isAccessible = true }.get(null) as () -> Any
    holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, lazy(default))
}

/** Runs the main looper (real time too: the data and the clusters come from background threads) until [done]. */
fun awaitOnMap(what: String, done: () -> Boolean) {
    repeat(300) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertTrue(what, done())
}

/** Where the map's shapes of [kind] stand. */
fun ShadowMapsRenderer.Host.positions(kind: String) = shapes(kind).map { it.get("position") as LatLng? }

/** Texts and content descriptions of the Compose content in the home sheet (the line rows set only descriptions). */
fun ActivityScenario<MainActivity>.sheetTexts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        // Content composed only to be measured (the stop sheet's pager measures its current page so) is never placed.
        if (!node.layoutInfo.isPlaced) return
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
        node.children.forEach(::walk)
    }
    fun views(view: View) {
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        else if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
    }
    onActivity { views(it.findViewById(R.id.bottom_sheet)) }
    return out
}

/**
 * Clicks the innermost placed clickable Compose node of the sheet (R.id.bottom_sheet) whose texts or content descriptions
 * include one that [matches]; a node whose click is hidden from semantics (a row that sets its own description over
 * it) is tapped instead, at its centre, as a finger does.
 */
fun ActivityScenario<MainActivity>.clickInSheet(matches: (String) -> Boolean) {
    fun own(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    fun texts(node: SemanticsNode): List<String> = own(node) + node.children.flatMap(::texts)
    fun find(node: SemanticsNode, clickable: Boolean): SemanticsNode? = if (!node.layoutInfo.isPlaced) null
        else node.children.firstNotNullOfOrNull { find(it, clickable) } ?: node.takeIf {
            if (clickable) it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).any(matches) else own(it).any(matches)
        }
    fun views(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
    onActivity { activity ->
        val roots = views(activity.findViewById(R.id.bottom_sheet))
        roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode, true) }?.let {
            it.config[SemanticsActions.OnClick].action!!.invoke()
            return@onActivity
        }
        val (root, node) = roots.firstNotNullOf { root -> find(root.semanticsOwner.unmergedRootSemanticsNode, false)?.let { root to it } }
        val centre = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(time, time, action, centre.x, centre.y, 0).also { (root as View).dispatchTouchEvent(it) }.recycle()
        }
    }
}
/** Clicks the sheet's clickable node that shows [text] (see the other clickInSheet). */
fun ActivityScenario<MainActivity>.clickInSheet(text: String) = clickInSheet { it == text }

package testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.obtatia.di.appPrefsDatastore
import androidx.datastore.preferences.core.edit
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import com.google.firebase.messaging.RemoteMessage
import com.ixvolix.belvotra.notifications.MyMessagingService
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.auth.SignInServer
import stubs.taxi.TaxiServer

/**
 * The taxi API's stand-in, started, with the app's client pointed at it; its status pushes reach the app's messaging
 * service as Firebase Cloud Messaging delivers them.
 */
fun startTaxiServer(signIn: SignInServer): TaxiServer = TaxiServer(signIn).apply {
    start()
    GlobalContext.get().setProperty("obtatiaApiBaseUrl", baseUrl)
    push = { ride, status ->
        Robolectric.buildService(MyMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("taxi-$ride-$status")
                .setData(mapOf("service_code" to "OBTATIA", "ride_id" to "$ride", "ride_status" to status)).build())
    }
}

/** Forgets the stored taxi ride (its DataStore, like the app's preferences, outlives each test's application). */
fun Application.forgetTheRide() {
    awaitWithMainLooper { appPrefsDatastore.edit { it.clear() } }
}

/** The user has allowed the location and notifications, and stands at [latitude], [longitude]. */
fun Application.userAt(latitude: Double, longitude: Double) {
    shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS)
    shadowOf(getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
    })
}

/** Every window's root view (the activity's, and the dialogs' over it). */
@Suppress("UNCHECKED_CAST")
private fun windowRoots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
}

/** The placed Compose nodes of every window, merged as a screen reader reads them. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
private fun composeNodes(): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        if (!node.layoutInfo.isPlaced) return
        out += node
        node.children.forEach(::walk)
    }
    fun views(view: View) {
        if (view is ViewRootForTest) {
            // As a frame would: the layout that recomposition asked for.
            view.measureAndLayoutForTest()
            walk(view.semanticsOwner.rootSemanticsNode)
        }
        else if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
    }
    windowRoots().filter { it.isShown }.forEach(::views)
    return out
}

/**
 * A node's texts, a text field's value, content descriptions and test tag (the flow's close button is tagged with its
 * description).
 */
private fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.TestTag))

/** The texts that Compose shows now, in every window. */
fun ActivityScenario<MainActivity>.composeTexts(): List<String> {
    var texts = emptyList<String>()
    onActivity { texts = composeNodes().flatMap { it.texts() } }
    return texts
}

/** Waits until the Compose content shows [text]. */
fun ActivityScenario<MainActivity>.awaitText(text: String) = try {
    awaitOnMap("\"$text\" shows") { text in composeTexts() }
} catch (e: AssertionError) {
    throw AssertionError("\"$text\" does not show; the screen shows ${composeTexts()}")
}

/** Taps the clickable Compose node that shows [text] (or holds it), as a user does. */
fun ActivityScenario<MainActivity>.tapText(text: String) {
    awaitText(text)
    onActivity {
        val node = composeNodes().first { text in it.texts() }
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" can't be tapped" }.invoke()
    }
    idleMainLooper()
}

/** Types [text] into the Compose text field shown (replacing what it holds), as a keyboard does. */
fun ActivityScenario<MainActivity>.typeText(text: String) {
    awaitOnMap("a text field shows") { var found = false; onActivity { found = composeNodes().any { it.config.getOrNull(SemanticsActions.SetText) != null } }; found }
    onActivity {
        val field = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }
    idleMainLooper()
}

/** Taps the home map's taxi button. */
fun ActivityScenario<MainActivity>.tapTaxiButton() {
    var button: View? = null
    awaitOnMap("the taxi button shows") {
        onActivity { button = it.findViewById<View>(R.id.obtatia_button)?.takeIf { b -> b.isShown } }
        button != null
    }
    button!!.performClick()
    idleMainLooper()
}

/** The string [id] of the app. */
fun Activity.text(id: Int): String = getString(id)

/**
 * Compose frames every 16 ms of the looper's time (Robolectric's default is 1 ms): the taxi flow's spinners and
 * pulses animate without end, and each frame draws the whole flow. [stopFramePacing] in the test's end.
 */
fun paceFrames() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

fun stopFramePacing() = ShadowChoreographer.setPaused(false)

/**
 * koin-compose's locals (LocalKoinApplication, LocalKoinScope) take their default from the Koin that runs when they
 * are first read and keep it for the whole process; each test's application starts its own Koin, so a test after the
 * first would read a stopped one. This points them at the running Koin again.
 */
fun pointComposeAtTheRunningKoin() {
    val locals = Class.forName("org.koin.compose.KoinApplicationKt")
    val holderField = Class.forName("androidx.compose.runtime.CompositionLocal").getDeclaredField("defaultValueHolder")
        .apply { isAccessible = true }
    fun reset(name: String, value: () -> Any) {
        val holder = holderField.get(locals.getDeclaredField(name).apply { isAccessible = true }.get(null))
        holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, lazy(value))
    }
    reset("LocalKoinApplication") { GlobalContext.get() }
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    reset("LocalKoinScope") { GlobalContext.get().scopeRegistry.rootScope }
}

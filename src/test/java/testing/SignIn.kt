package testing

import android.view.View
import androidx.test.core.app.ActivityScenario
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import app.auth4.AppPrefsUseCase
import com.ixvolix.commons.user.UserDataSyncState
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import stubs.auth.SignInServer
import stubs.user.UserApiServer

/** The sign-in ([signIn], its user's by default) and user API stand-ins, started, with the app's clients pointed at them. */
fun startAccountServers(signIn: SignInServer = SignInServer()): Pair<SignInServer, UserApiServer> {
    signIn.start()
    val userApi = UserApiServer(signIn).apply { start() }
    GlobalContext.get().apply {
        setProperty("authorizationEndpoint", signIn.authorizationEndpoint)
        setProperty("tokenEndpoint", signIn.tokenEndpoint)
        setProperty("endSessionEndpoint", signIn.endSessionEndpoint)
        setProperty("userApiBaseUrl", userApi.baseUrl)
    }
    return signIn to userApi
}

fun ActivityScenario<MainActivity>.isMyDataShown(): Boolean {
    var shown = false
    onActivity { shown = it.binding.navigationView.menu.findItem(R.id.menu_my_data).isVisible }
    return shown
}

/**
 * Taps the drawer header's login button and signs in as the server's user; returns once the drawer shows My data and
 * the user's data is synchronized (its progress dialog closed), as a user waits.
 */
fun ActivityScenario<MainActivity>.logIn(signIn: SignInServer) {
    var button: View? = null
    awaitOnMap("the drawer shows the login button") {
        onActivity { button = it.binding.navigationView.getHeaderView(0)?.findViewById(R.id.navigation_view_header_button) }
        button != null
    }
    button!!.performClick()
    idleMainLooper()
    onActivity { signIn.answer(it) }
    awaitOnMap("the drawer shows My data") { isMyDataShown() }
    val syncState = GlobalContext.get().get<AppPrefsUseCase>()
    // Each look reads the store afresh: a DataStore 1.1 collection whose first read overlaps a write keeps the value
    // from before that write until the next one, and the last write here is the sync's end.
    var state = UserDataSyncState.NotSynchronized
    awaitOnMap("the user's data is synchronized") {
        state = awaitWithMainLooper { syncState(Unit).first() }
        state != UserDataSyncState.Synchronizing && state != UserDataSyncState.NotSynchronized
    }
    assertEquals(UserDataSyncState.Synchronized, state)
    awaitDestination(R.id.homeFragment)
}

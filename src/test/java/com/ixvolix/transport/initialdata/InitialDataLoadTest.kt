/*
 * Checks the startup data load through the LoadDataUseCase and InitialDataRepository that Koin
 * resolves, run against a local TransitServer. Each test starts with cleared preferences, a Wi-Fi
 * network and apiBaseUrl pointed at the running server. Teardown closes the database and resets
 * its singleton, then stops Koin, so no test reuses another's database or graph. load runs the use
 * case in its own IO scope, checks a condition every 100 ms, then cancels the scope and rethrows
 * the first coroutine failure. count reads row counts straight from the tables.
 */
package com.ixvolix.transport.initialdata

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.initialdata.InitialDataRepository
import com.ixvolix.transport.initialdata.domain.UpdateZbeAreaUseCaseImpl
import kotlinx.coroutines.launch
import com.ixvolix.commons.di.appPrefsDatastore
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LastFetchStatus
import com.ixvolix.database.AppDatabase
import com.ixvolix.transport.initialdata.domain.LoadDataUseCase
import app.timing.ExpiryPolicy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.transit.TransitServer
import testing.awaitWithMainLooper

/** The load that SharedViewModel.onStart runs, through the use case and repository that Koin gives the app. */
@RunWith(RobolectricTestRunner::class)
class InitialDataLoadTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = TransitServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        // Each test starts with empty app preferences, so nothing stored there by an earlier test
        // carries over.
        awaitWithMainLooper { context.appPrefsDatastore.edit { it.clear() } }
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as Wi-Fi, so code that checks for a connection finds one.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        server.start()
        // The server's base URL is only known once it has started, so the Koin property is set
        // after start().
        koin.setProperty("apiBaseUrl", server.baseUrl)
    }

    @After
    fun stop() {
        server.shutdown()
        AppDatabase.getInstance(context).close()
        // Nulls the private INSTANCE field by reflection, so the next getInstance cannot return
        // the database closed just above.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
    }

    private fun count(table: String) = AppDatabase.getInstance(context).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) }

    /** Runs the load until [done] holds, then cancels its loops, as leaving the screen does. */
    private fun load(done: suspend () -> Boolean) = awaitWithMainLooper {
        val failures = mutableListOf<Throwable>()
        // SupervisorJob keeps one failing child from cancelling the others, and the handler
        // collects uncaught failures so the wait can stop and rethrow them.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> failures += e })
        koin.get<LoadDataUseCase>().invoke(scope)
        try {
            // The loop also stops on the first failure, so a crash surfaces instead of waiting for
            // a condition that will not come.
            while (!done() && failures.isEmpty()) delay(100)
        } finally {
            // Cancelling in finally ends the use case's loops even when done() throws.
            scope.cancel()
        }
        failures.firstOrNull()?.let { throw it }
    }

    /**
     * This is null when the repository holds nothing for the type.
     */
    private suspend fun info(type: DataType) = koin.get<InitialDataRepository>().getAllLoadedInfo()[type]

    /** Stored as fetched, and not due again yet by the expiry rules. */
    private suspend fun fresh(type: DataType) = info(type)?.let { it.lastFetch != null && ExpiryPolicy.getRemainingMillis(it) > 0 } == true

    @Test
    fun firstStartStoresCatalogueLinesStopsAndAlertsAndFreshTypesWaitForTheirExpiry() {
        // The wait ends only once all three types are fresh and stops have been stored.
        load { fresh(DataType.Alerts) && fresh(DataType.ServicesCatalogue) && fresh(DataType.LinesAndStops) && count("stops") > 0 }

        assertTrue(count("lines") >= 3)
        assertTrue(count("transport_services") > 0)
        // The lines-and-stops update, which runs beside the alerts' fetch, keeps the alerts of the lines and stops that remain.
        assertEquals(3, count("alert"))
        // The request count after the first load is the baseline for the second start.
        val requests = server.requestCount

        // A new start while every type is fresh asks the server nothing.
        load { true }
        // A second of waiting lets any request from the new start reach the server before the
        // counts are compared.
        awaitWithMainLooper { delay(1_000) }
        assertEquals(requests, server.requestCount)
    }

    @Test
    fun withTheServerDownLinesAndStopsComeFromTheBundledDataAndAlertsFail() {
        // With the server down, every fetch fails.
        server.shutdown()

        // The use case keeps its own status for each type, and that status records the failure.
        val alerts = { koin.get<LoadDataUseCase>().loadedDataInfoByType[DataType.Alerts] }
        load { alerts()?.lastFetchStatus != null && count("stops") > 0 }

        assertEquals(LastFetchStatus.Failure, alerts()?.lastFetchStatus)
        // The repository keeps no fetch time for a failed type.
        assertEquals(null, awaitWithMainLooper { info(DataType.Alerts)?.lastFetch })
        assertTrue(count("lines") >= 3)
        assertTrue(count("stops") > 0)
        assertEquals(0, count("alert"))
    }

    @Test
    fun theLowEmissionZoneIsLoadedWhileItsLayerIsOn() {
        val failures = mutableListOf<Throwable>()
        awaitWithMainLooper {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> failures += e })
            // Runs the zone update directly with its flag set to true, then polls zbe_areas until
            // a row appears.
            scope.launch { koin.get<UpdateZbeAreaUseCaseImpl>().invoke(true) }
            try {
                while (count("zbe_areas") == 0 && failures.isEmpty()) delay(100)
            } finally {
                scope.cancel()
            }
        }
        // Failures are rethrown outside the wait, after the scope has been cancelled.
        failures.firstOrNull()?.let { throw it }
        assertTrue(count("zbe_areas") > 0)
    }
}

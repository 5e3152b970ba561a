package com.ixvolix.database.timetable

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import api.result.Result2
import app.transit.CalendarParams
import app.transit.CalendarSource
import app.transit.TimetableParams
import app.transit.TransitRepository
import com.ixvolix.commons.transport.LineId
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.database.AppDatabase
import testing.awaitWithMainLooper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await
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
import stubs.host.ShadowRemoteConfigBackend
import stubs.transit.TransitServer
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId

private val madrid = ZoneId.of("Europe/Madrid")

/** Calendars, timetables and real-time arrivals of a stop, through the repositories Koin gives the stop screens. */
@RunWith(RobolectricTestRunner::class)
class TransitTimesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    // Midday of the device's today where the data's times are local, so that every service has departures ahead
    // and the served calendar starts on the day the app's cache counts from (near midnight the two zones' dates differ).
    private val server = TransitServer(Clock.fixed(LocalDate.now().atTime(12, 0).atZone(madrid).toInstant(), madrid))
    private val koin get() = GlobalContext.get()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    @Before
    fun start() {
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        server.start()
        koin.setProperty("apiBaseUrl", server.baseUrl)
    }

    @After
    fun stop() {
        server.shutdown()
        AppDatabase.getInstance(context).close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
    }

    /** Publishes the remote config value the timetable cache expires by, as the console would, and activates it. */
    private suspend fun expireAfterDays(days: Long) {
        ShadowRemoteConfigBackend.template["timetable_expire_time"] = days.toString()
        koin.get<FirebaseRemoteConfig>().fetchAndActivate().await()
    }

    @Test
    fun calendarsAndTimetablesAreFetchedOnceThenServedFromTheCacheUntilTheyExpire() = awaitWithMainLooper {
        val calendars = koin.get<CalendarSource>()
        val times = koin.get<TransitRepository>()
        val stop = TimetableParams("101", "101", "metro", listOf(LineId("M1")), false)
        val lines = CalendarParams(listOf(LineId("M1")), "metro")
        expireAfterDays(7)

        val entries = (calendars.fetchCalendars(lines) as Result2.Ok).value
        val timetables = times.fetchTimesForStop(stop, entries)
        val requests = server.requestCount

        assertTrue(entries.isNotEmpty())
        assertTrue((timetables as Result2.Ok).value.isNotEmpty())
        calendars.fetchCalendars(lines)
        assertEquals(timetables.value, (times.fetchTimesForStop(stop, entries) as Result2.Ok).value)
        assertEquals(requests, server.requestCount)

        // Stored today, they expire at once with an expiry of zero days.
        expireAfterDays(0)
        calendars.fetchCalendars(lines)
        times.fetchTimesForStop(stop, entries)
        assertEquals(requests + 2, server.requestCount)
    }

    @Test
    fun realTimesAreMappedAndFailuresBecomeTheAppsErrors() = awaitWithMainLooper {
        val times = koin.get<TransitRepository>()

        val arrivals = (times.fetchRealTimes("1510") as Result2.Ok).value
        assertTrue(arrivals.isNotEmpty())
        assertEquals(Result2.Err(GenericApiError.Unknown), times.fetchRealTimes("no-such-stop"))

        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        assertEquals(Result2.Err(GenericApiError.NoInternet), times.fetchRealTimes("1510"))
    }
}

package com.ixvolix.belvotra

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.ixvolix.commons.theming.ThemeMode
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesDataSource
import app.talnorix.AppPreferencesCheckUseCase
import app.talnorix.GetObtatiaByIdUseCase
import app.talnorix.ObtatiaAllowedCheck
import app.talnorix.ObtatiaLocationDistanceSource
import app.talnorix.ObtatiaLocationResolver
import app.talnorix.ObtatiaLocationUseCase
import app.talnorix.ObtatiaNoArgAction
import app.talnorix.ObtatiaNoArgUseCase
import app.talnorix.ObtatiaParamsByIdUseCase
import app.talnorix.ObtatiaRideEventFlow
import app.talnorix.ProgressBarDurationProvider
import app.talnorix.UpdateTaxiPositionSecondsUseCase
import com.ixvolix.obtatia.delegates.ObtatiaCustomViewProvider
import com.ixvolix.obtatia.domain.AcceptObtatiaRideUseCase
import com.ixvolix.obtatia.domain.CancelObtatiaRideUseCase
import com.ixvolix.obtatia.domain.DeclineObtatiaRideUseCase
import com.ixvolix.obtatia.domain.RefreshObtatiaStateUseCase
import com.ixvolix.obtatia.domain.SetNotificationsPermissionToAlreadyRequestedUseCase
import geo.distance.DistanceCalculator
import obtatia.incidence.GetIncidenceTypesUseCase
import obtatia.incidence.GetOfficialFormUseCase
import obtatia.incidence.SendIncidenceUseCase

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun theSavedThemeModeBecomesTheNightMode() {
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        for ((mode, nightMode) in listOf(ThemeMode.Dark to AppCompatDelegate.MODE_NIGHT_YES, ThemeMode.Light to AppCompatDelegate.MODE_NIGHT_NO)) {
            runBlocking { preferences.saveThemeMode(mode) }
            repeat(50) {
                if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                }
            }
            assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun theTaxiModuleBuildsThisRevisionsUseCasesAndOneStateRefresh() {
        val koin = GlobalContext.get()
        listOf(AcceptObtatiaRideUseCase::class, DeclineObtatiaRideUseCase::class, CancelObtatiaRideUseCase::class,
            ObtatiaNoArgAction::class, GetObtatiaByIdUseCase::class, ObtatiaLocationUseCase::class, ObtatiaNoArgUseCase::class,
            ObtatiaParamsByIdUseCase::class, ObtatiaAllowedCheck::class, SetNotificationsPermissionToAlreadyRequestedUseCase::class,
            AppPreferencesCheckUseCase::class, ProgressBarDurationProvider::class, ObtatiaRideEventFlow::class,
            ObtatiaLocationResolver::class, DistanceCalculator::class, ObtatiaLocationDistanceSource::class,
            UpdateTaxiPositionSecondsUseCase::class, GetIncidenceTypesUseCase::class, SendIncidenceUseCase::class,
            GetOfficialFormUseCase::class, ObtatiaCustomViewProvider::class,
        ).forEach { koin.get<Any>(it) }
        // One refresh for the app: GetObtatiaStateUseCase reads the loading flag of the one SharedViewModel runs.
        assertSame(koin.get<RefreshObtatiaStateUseCase>(), koin.get<RefreshObtatiaStateUseCase>())
    }
}

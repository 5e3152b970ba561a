/*
 * Checks that a theme mode saved through PreferencesDataSource becomes AppCompat's default night
 * mode, Dark giving MODE_NIGHT_YES and Light MODE_NIGHT_NO, using the Koin graph that the
 * Robolectric application starts.
 */
package com.ixvolix.belvotra

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.ixvolix.commons.theming.ThemeMode
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesDataSource

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {

    /**
     * Koin is global, so it is stopped after each test for the next test's application to start it
     * again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun theSavedThemeModeBecomesTheNightMode() {
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        for ((mode, nightMode) in listOf(ThemeMode.Dark to AppCompatDelegate.MODE_NIGHT_YES, ThemeMode.Light to AppCompatDelegate.MODE_NIGHT_NO)) {
            runBlocking { preferences.saveThemeMode(mode) }
            // Up to 50 rounds of 20 ms real sleep plus 20 ms of main-looper time, taken only while
            // the mode still differs: about one second before the assertion fails.
            repeat(50) {
                if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                }
            }
            assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode())
        }
    }
}

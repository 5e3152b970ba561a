/*
 * Starts the application: it plants a Timber tree that forwards warnings and errors to
 * Crashlytics, then starts Koin with the full module list, and then keeps AppCompat's default
 * night mode in line with the stored theme preference for as long as the injected application
 * scope runs. It also acts as Coil's image loader factory, with crossfade and SVG decoding turned
 * on. The injected properties are lazy Koin delegates, so none of them may be read before
 * startKoin has run in onCreate.
 */
package com.ixvolix.belvotra

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import coil.ImageLoader
import coil.decode.SvgDecoder
import com.ixvolix.belvotra.di.appModule
import com.ixvolix.commons.theming.ThemeMode
import com.ixvolix.commons.di.commonsModule
import com.ixvolix.compose.di.composeModule
import com.ixvolix.core.di.coreModule
import com.ixvolix.database.databaseModule
import com.ixvolix.network.di.apiModule
import com.ixvolix.obtatia.di.obtatiaModule
import com.ixvolix.map.di.mapModule
import com.ixvolix.miscellaneous.di.miscellaneousModule
import com.ixvolix.route.di.routeModule
import com.ixvolix.session.di.authModule
import com.ixvolix.transport.di.transportModule
import com.ixvolix.transportcommons.di.transportCommonsModule
import com.ixvolix.user.di.userModule
import com.ixvolix.widget.di.widgetModule
import coil.ImageLoaderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import platform.DeviceInfoSource
import app.dispatchers.DispatcherProvider
import preferences.PreferencesDataSource
import timber.log.Timber

class BaseApplication : Application(), ImageLoaderFactory {

    /**
     * Resolved from Koin on first access, so this scope only exists once onCreate has started Koin
     * and launchIn reads it.
     */
    private val applicationScope: CoroutineScope by inject()

    private val deviceInfo: DeviceInfoSource by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private val settingsStore: PreferencesDataSource by inject()

    /**
     * Initializes Timber logging and Koin dependency injection, as well as the global theme mode.
     *
     * The theme mode is applied on every theme change, not just on first load.
     */
    override fun onCreate() {
        super.onCreate()

        // Only WARN and ERROR priorities leave the app through this tree; other priorities are
        // dropped.
        Timber.plant(ReleaseTree())

        // Must come before settingsStore, deviceInfo, dispatcherProvider or applicationScope are
        // read, because their inject delegates resolve from this global context.
        startKoin {
            androidContext(this@BaseApplication)
            modules(listOf(
                appModule,
                coreModule,
                commonsModule,
                transportCommonsModule,
                apiModule,
                databaseModule,
                miscellaneousModule,
                userModule,
                mapModule,
                transportModule,
                routeModule,
                authModule,
                widgetModule,
                obtatiaModule,
                composeModule
            ))
        }

        settingsStore.themeModeFlow.onEach { themeMode ->
            val nightMode = when (themeMode) {
                ThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
                ThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
                // FollowSystem depends on the SDK level: on 29 or higher it follows the system
                // setting, while on 28, for example, it falls back to MODE_NIGHT_AUTO_BATTERY.
                ThemeMode.FollowSystem -> if (deviceInfo.getSdkVersion() >= 29) {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                } else {
                    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                }
            }

            // Because flowOn comes after onEach, this call runs on dispatcherProvider.ui rather
            // than on applicationScope's own dispatcher.
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }.flowOn(dispatcherProvider.ui).launchIn(applicationScope)
    }

    // region OVERRIDE

    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(applicationContext).apply {
        // Loaded images fade in over 100 milliseconds.
        crossfade(100)
        // Adding the SVG decoder lets this loader decode SVG sources as well as bitmap formats.
        components { add(SvgDecoder.Factory()) }
    }.build()

    // endregion OVERRIDE

    companion object {
        const val ZERO_INDEX: Int = 0
    }
}

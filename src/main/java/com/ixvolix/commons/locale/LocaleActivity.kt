/*
 * Base activity that applies the chosen locale to its context and restarts itself when the chosen
 * locale changes. attachBaseContext builds a LocaleRequest from the subclass's supported-locales
 * array and the device locales, then wraps the base context with either the resolver's code or the
 * current localeState value. onCreate applies the locale to the resources configuration on older
 * platforms and watches localeState while the activity is visible.
 */
package com.ixvolix.commons.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import resolver.LocaleRequest
import resolver.LocaleResult
import resolver.ResolveLocaleUseCase
import usecase.UseCase
import java.util.Locale
import kotlin.LazyThreadSafetyMode

abstract class LocaleActivity : AppCompatActivity() {

    @ArrayRes
    abstract fun getSupportedLocalesRes(): Int

    /**
     * Resolved at construction rather than lazily, because attachBaseContext reads
     * localeState.value before onCreate runs.
     */
    val localeState: StateFlow<String> =
        inject<GetLocaleUseCase>(mode = LazyThreadSafetyMode.SYNCHRONIZED).value.invoke(Unit)

    private val localeResolver: UseCase<LocaleRequest, LocaleResult> by inject<ResolveLocaleUseCase>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Final, so no subclass can skip wrapping the base context.
     */
    final override fun attachBaseContext(base: Context) {
        val localeResult = localeResolver(
            LocaleRequest(
                base.resources.getStringArray(getSupportedLocalesRes()).map { LocaleCode(it) },
                base.deviceLocales()
            )
        )
        // The resolver's code is used only when it reports a change; otherwise the stored value
        // wins.
        if (localeResult.isChanged) {
            super.attachBaseContext(
                wrapContext(
                    getSupportedLocalesRes(),
                    base,
                    localeResult.localeCode
                )
            )
        } else {
            super.attachBaseContext(
                wrapContext(
                    getSupportedLocalesRes(),
                    base,
                    localeState.value
                )
            )
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Older platforms need the resources configuration updated directly
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            localeState.value?.let {
                // Applied only when the code exactly matches an entry of the supported array; for
                // example, "fr" must be listed itself.
                if (resources.getStringArray(getSupportedLocalesRes()).contains(it)) {
                    val locale = Locale(it)
                    // This changes the default for the whole process, not just this activity.
                    Locale.setDefault(locale)
                    val config: Configuration = resources.configuration
                    config.locale = locale
                    config.setLayoutDirection(locale)
                    resources.updateConfiguration(config, resources.displayMetrics)
                }
            }
        }
        lifecycleScope.launch {
            // Collects only while the activity is at least STARTED, and restarts on each return to
            // the foreground; since a StateFlow replays its current value, every restart re-checks
            // the code.
            localeState.flowWithLifecycle(lifecycle)
                .collect { localeCode ->
                    if (localeCode.isNotEmpty()) {
                        // Recreating runs attachBaseContext again, which wraps the context with
                        // the new code.
                        if (!deviceLocales().contains(localeCode, false)) recreate()
                    }
                }
        }
    }
}

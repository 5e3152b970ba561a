package com.ixvolix.commons.locale

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ArrayRes
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** The device's locales as comma-separated language tags, e.g. "es-ES,en-US". */
fun Context.deviceLocales(): String =
    ConfigurationCompat.getLocales(resources.configuration).toLanguageTags()

/**
 * A context whose resources use [localeCode]; codes that are empty or not in the supported array
 * leave [base] as it is.
 */
fun wrapContext(@ArrayRes supportedLocalesRes: Int, base: Context, localeCode: String?): Context {
    if (localeCode.isNullOrEmpty() || !base.resources.getStringArray(supportedLocalesRes).contains(localeCode)) {
        return base
    }
    val locale = Locale(localeCode)
    Locale.setDefault(locale)
    val config = Configuration(base.resources.configuration)
    config.setLocale(locale)
    config.setLayoutDirection(locale)
    return base.createConfigurationContext(config)
}

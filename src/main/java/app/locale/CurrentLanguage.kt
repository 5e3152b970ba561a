package app.locale

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat

/** The language the app's texts are shown in. */
data class CurrentLanguage(val selectedLanguage: String)

/** The first language of these resources' configuration (the app's chosen one, else the device's). */
fun Resources.currentLanguage(): CurrentLanguage =
    CurrentLanguage(ConfigurationCompat.getLocales(configuration).get(0)?.language.orEmpty())

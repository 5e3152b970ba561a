/*
 * Holds text that becomes a String only once Android Resources are available, and that can be
 * parcelled to pass between components. Resource looks up a string resource and formats it,
 * resolving any nested wrappers among its arguments first. TranslatedText picks one of three fixed
 * translations from the device's locale list. Literal returns its text unchanged.
 */
package com.ixvolix.core.utils

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import androidx.core.os.ConfigurationCompat
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

sealed class TextWrapper : Parcelable {

    @Parcelize
    class Resource(
        val resId: Int,
        vararg val formatArgs: @RawValue Any
    ) : TextWrapper() {
        override fun resolve(resources: Resources): String {
            return if (formatArgs.isNotEmpty()) {
                // Nested wrappers are resolved recursively, so a formatted message can embed other
                // resources or literals as arguments.
                val resolvedArgs = formatArgs.map { arg ->
                    if (arg is TextWrapper) arg.resolve(resources) else arg
                }.toTypedArray()
                java.lang.String.format(resources.getString(resId), *resolvedArgs)
            } else {
                java.lang.String.format(resources.getString(resId), *formatArgs)
            }
        }

        /**
         * Arrays compare by identity by default, so contents are compared here to make two
         * wrappers with equal arguments count as equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is Resource && other.resId == resId && formatArgs.contentEquals(other.formatArgs)
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + formatArgs.contentHashCode()
            return result
        }
    }

    @Parcelize
    data class TranslatedText(
        val english: String,
        val catalan: String,
        val spanish: String
    ) : TextWrapper() {
        override fun resolve(resources: Resources): String {
            val configuration = resources.configuration
            val locales = ConfigurationCompat.getLocales(configuration)
            // Locales are checked in the user's preference order. For example, with the list [fr,
            // ca, es], French matches nothing and Catalan is returned. English is used when no
            // locale matches.
            for (i in 0 until locales.size()) {
                val locale = locales.get(i)
                when (locale?.language) {
                    Locale("en").language -> return english
                    Locale("es").language -> return spanish
                    Locale("ca").language -> return catalan
                }
            }
            return english
        }
    }

    @Parcelize
    data class Literal(val text: String) : TextWrapper() {
        override fun resolve(resources: Resources): String = text
    }

    abstract fun resolve(resources: Resources): String
}

/*
 * Turns each navigation target into Android intents through the one abstract toIntents method,
 * with a subtype per target: settings screens, web links, store pages, sharing, opening an
 * activity and Google Maps directions. Subtypes needing the app's package name read it from a
 * Koin-injected AppConfigSource, so Koin must be started before their toIntents runs.
 * ServiceDeepLink returns two intents, the deep link before the website. The Directions subtypes
 * share a helper that appends the optional travel mode.
 */
package com.ixvolix.commons.intents

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.dispatchers.AppConfigSource
import org.koin.java.KoinJavaComponent.inject
import utils.toIntent
import java.net.URLEncoder
import kotlin.reflect.KClass

sealed class IntentData {
    abstract fun toIntents(): List<Intent>

    object AppNotificationSettings : IntentData() {
        // Koin's inject is lazy, so this resolves on the first toIntents call, not when the object
        // loads.
        private val appInfo by inject<AppConfigSource>(AppConfigSource::class.java)

        override fun toIntents() = listOf(
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // From API 26 the package goes in EXTRA_APP_PACKAGE; earlier versions get it as a
                // package URI in the data field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Settings.EXTRA_APP_PACKAGE, appInfo.getSlug())
                } else {
                    data = Uri.fromParts("package", appInfo.getSlug(), null)
                }
            }
        )
    }

    object AppLocationSettings : IntentData() {
        private val appInfo by inject<AppConfigSource>(AppConfigSource::class.java)

        override fun toIntents() = listOf(
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Unlike notification settings, the package URI is set on every version, and the
                // extra is added only from API 26.
                data = Uri.fromParts("package", appInfo.getSlug(), null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Settings.EXTRA_APP_PACKAGE, appInfo.getSlug())
                }
            }
        )
    }

    object LocationSourceSettings : IntentData() {
        override fun toIntents() = listOf(
            Intent().apply {
                action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            }
        )
    }

    class WebLink(val link: String) : IntentData() {
        override fun toIntents() = listOf(link.toIntent())
    }

    data class PlayStorePage(val packageName: String) : IntentData() {
        /**
         * Builds the store details URL by inserting the package name as the id query value.
         */
        override fun toIntents() = listOf("http://play.google.com/store/apps/details?id=$packageName".toIntent())
    }

    data class ServiceDeepLink(val deepLink: String, val website: String) : IntentData() {
        override fun toIntents() = listOf(deepLink.toIntent(), website.toIntent())
    }

    object ShareApp : IntentData() {
        private val appInfo by inject<AppConfigSource>(AppConfigSource::class.java)

        override fun toIntents() = listOf(
            Intent().apply {
                action = Intent.ACTION_SEND
                // Shares the store URL as plain text, with the slug as the id.
                putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=${appInfo.getSlug()}")
                type = "text/plain"
            }
        )
    }

    data class OpenActivity(val context: android.content.Context, val cls: KClass<*>) : IntentData() {
        override fun toIntents() = listOf(
            Intent(context, cls.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    sealed class Directions : IntentData() {
        class PlaceDirections(val destinationPlaceId: String, val destinationPlace: String) :
            Directions() {
            /**
             * Always Transit for place directions; this class offers no way to change it.
             */
            private val travelMode = TravelMode.Transit

            override fun toIntents() = listOf(
                (
                    "https://www.google.com/maps/dir/?api=1" +
                        "&destination=${URLEncoder.encode(destinationPlace, "utf-8")}" +
                        "&destination_place_id=$destinationPlaceId" +
                        travelModeQuery(travelMode)
                    ).toIntent()
            )
        }

        companion object {
            /**
             * Lowercases the enum name, e.g. Bicycling gives "&travelmode=bicycling"; null gives
             * an empty string, leaving the parameter off.
             */
            private fun travelModeQuery(travelMode: TravelMode?) =
                travelMode?.let { "&travelmode=${travelMode.name.lowercase()}" }.orEmpty()
        }

        class CoordinatesDirections(
            val latitude: Double,
            val longitude: Double,
            val travelMode: TravelMode? = TravelMode.Transit
        ) :
            Directions() {
            override fun toIntents() = listOf(
                (
                    "https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude" +
                        travelModeQuery(travelMode)
                    ).toIntent()
            )
        }
    }

    /**
     * Lowercased constant names become the Maps travelmode value, so renaming one changes the
     * generated URL.
     */
    enum class TravelMode {
        Transit, Bicycling, Driving, Walking
    }
}

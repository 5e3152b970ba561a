/*
 * Hands Firebase messages straight to a MyMessagingService built by Robolectric and checks the
 * notifications the shadowed NotificationManager holds. A general push posts in the general
 * channel and its tap opens its external_link or, without one, MainActivity; a taxi status push
 * for the stored ride advances the state kept through the Obtatia use cases and posts in the taxi
 * channel.
 */
package com.ixvolix.belvotra.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.domain.SetObtatiaStateUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.koin.core.context.GlobalContext
import testing.awaitWithMainLooper
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message as the messaging service of the manifest receives it. */
@RunWith(RobolectricTestRunner::class)
class MyMessagingServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * A notification message with a title and a body; the extra data pairs are added on top, a
     * repeated key taking the later value.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .setMessageId("m1").setData(mapOf("gcm.n.e" to "1", "gcm.n.title" to "Service change", "gcm.n.body" to "Line M1 closes early") + data)
        .build()

    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aGeneralPushPostsANotificationInTheGeneralChannelThatOpensItsLinkOrTheApp() {
        val service = Robolectric.buildService(MyMessagingService::class.java).create().get()

        service.onMessageReceived(message("external_link" to "https://news.example/m1"))
        shadowOf(Looper.getMainLooper()).idle()
        // savedIntent is the intent that the tap's PendingIntent wraps.
        val withLink = shadowOf(posted().single().contentIntent).savedIntent
        assertEquals("General notifications", posted().single().channelId)
        assertEquals(Intent.ACTION_VIEW, withLink.action)
        assertEquals(Uri.parse("https://news.example/m1"), withLink.data)

        // Cleared so single() sees only the notification of the message without a link.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        service.onMessageReceived(message())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.ixvolix.belvotra.MainActivity", shadowOf(posted().single().contentIntent).savedIntent.component?.className)
    }

    @Test
    fun aTaxiStatusPushAdvancesTheStoredRideAndNotifiesOnlyForThatRide() {
        val koin = GlobalContext.get()
        // The stored ride is set first and awaited, so ride 7 with a 5-minute pickup is in place
        // before any push arrives.
        val state = koin.get<GetObtatiaStateUseCase>()(Unit)
        awaitWithMainLooper {
            koin.get<SetObtatiaStateUseCase>()(ObtatiaState.DriverAccepted(ObtatiaId(7), minutesToPickup = 5))
            state.first { it != null }
        }
        val service = Robolectric.buildService(MyMessagingService::class.java).create().get()
        // A data-only message carrying the service code, ride id and ride status, with the ride
        // also in its message id.
        fun taxiStatus(ride: Int, status: String) = RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("t$ride")
            .setData(mapOf("service_code" to "OBTATIA", "ride_id" to "$ride", "ride_status" to status)).build()

        // Another ride's message changes nothing.
        service.onMessageReceived(taxiStatus(8, "SERVED"))
        service.onMessageReceived(taxiStatus(7, "SERVED"))
        // Served for ride 7 is the first Finished state the flow shows, so ride 8's message did
        // not finish the stored ride.
        assertEquals(ObtatiaState.Served(ObtatiaId(7)), awaitWithMainLooper { state.first { it is ObtatiaState.Finished } })
        // The app is in the background: the new state is a system notification in the taxi channel.
        awaitWithMainLooper { while (posted().isEmpty()) delay(50) }
        // single() also fails if a second notification, such as one for ride 8, was posted by now.
        assertEquals("Obtatia notifications", posted().single().channelId)
    }
}

/*
 * Receives Firebase push messages and routes each one down one of two paths. An OBTATIA ride
 * message with a valid id and a known status is handed to the injected ObtatiaNotificationHandler,
 * launched on the injected coroutine scope. Any other message that has a notification payload and
 * a message id is shown as a high-priority notification on the general channel. That channel is
 * created in the initializer, so it exists before onMessageReceived can show anything. The channel
 * id given to show must match the one used when the channel was created.
 */
package com.ixvolix.belvotra.notifications

import androidx.core.content.res.ResourcesCompat
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.notification.ChannelImportance
import com.ixvolix.commons.notification.NotificationPriority
import com.ixvolix.commons.notification.NotificationStyle
import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.core.utils.TextWrapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import n6.ChannelConfig
import n6.NotificationData
import n6.NotificationDisplayer
import org.koin.android.ext.android.inject
import obtatia.ObtatiaEvent
import picmihandler.ObtatiaNotificationHandler

class MyMessagingService : FirebaseMessagingService() {
    private val notificationManager: NotificationDisplayer by inject()

    private val coroutineScope: CoroutineScope by inject()

    private val obtatiaHandler: ObtatiaNotificationHandler by inject()

    init {
        notificationManager.createChannel(
            ChannelConfig(
                channelId = "General notifications",
                name = TextWrapper.Resource(R.string.commons_general_notification_channel_name),
                description = TextWrapper.Literal("General notifications"),
                importance = ChannelImportance.High,
            )
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Only a OBTATIA message with a numeric ride_id and a ride_status matching a known status
        // code becomes an event. Anything else, including a malformed OBTATIA message, falls through
        // to the plain notification path.
        val event = if (data["service_code"] == "OBTATIA") {
            val obtatiaId = data["ride_id"]?.toIntOrNull()
            // The status is looked up only when ride_id parsed as an Int. ride_status must equal
            // the code of an entry, and the first matching entry wins.
            val status = obtatiaId
                ?.let {
                    data["ride_status"]?.let {
                        ObtatiaNotificationStatus.entries
                            .firstOrNull { status -> status.code == it }
                    }
                }
            if (obtatiaId != null && status != null) {
                ObtatiaEvent.Obtatia(obtatiaId, status)
            } else null
        } else null

        if (event is ObtatiaEvent.Obtatia) {
            // The work is launched on the injected scope, so onMessageReceived returns before the
            // ride message has been handled.
            coroutineScope.launch {
                obtatiaHandler.handleObtatiaMessage(event.rideId, event.status)
            }
        } else {
            val priority = NotificationPriority.High
            // A message without a notification payload, such as a data-only message, leaves notif
            // null, and nothing is shown.
            val notif = message.notification?.let { notif ->
                val text = TextWrapper.Literal(notif.body.orEmpty())
                // Both themed variants get the same red, so the icon color is the same in dark and
                // light themes.
                val red = ResourcesCompat.getColor(applicationContext.resources, R.color.red, null)
                val iconColor = ThemedColor(
                    darkColor = red,
                    lightColor = red,
                )
                // An external_link entry in the data makes a tap open that web link. Without it, a
                // tap opens MainActivity.
                val externalLink = data["external_link"]
                // The notification id comes from the hash code of the message id. When there is no
                // message id, return@let makes the whole let yield null, and the message is not
                // shown.
                NotificationData(
                    notificationId = message.messageId?.hashCode() ?: return@let null,
                    contentTitle = TextWrapper.Literal(notif.title.orEmpty()),
                    contentText = text,
                    priority = priority,
                    intentData = if (externalLink != null)
                        IntentData.WebLink(externalLink)
                    else
                        IntentData.OpenActivity(applicationContext, MainActivity::class),
                    isAutoCancelled = true,
                    iconColor = iconColor,
                    style = NotificationStyle.BigText(text),
                )
            }
            if (notif != null) {
                notificationManager.show(notif, "General notifications")
            }
        }
    }
}

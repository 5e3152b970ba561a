package comment

import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen

/**
 * What the send-comment screen sends: the text, the screen it was written from and the client's details. The user
 * API's data source reads it as its input (sendcomment.SendCommentInput): the text as the message, the client's
 * details as the device's.
 */
data class SendCommentRequest(
    val comment: String,
    val comingFromScreen: SendCommentComingFromScreen,
    val clientInfo: ClientInfo,
) {
    val message: String get() = comment
    val deviceInfo: ClientInfo get() = clientInfo
}

/**
 * The client's details: [appName] is what AppConfigSource.getName() gives, the build's version name; [androidVersion]
 * the platform's release.
 */
data class ClientInfo(
    val appName: String,
    val androidVersion: String,
) {
    val osVersion: String get() = androidVersion
    val operatingSystem: String get() = "android"
    val appVersion: String get() = appName
}

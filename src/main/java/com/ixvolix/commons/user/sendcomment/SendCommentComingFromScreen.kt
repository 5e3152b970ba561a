/*
 * Models the screen that opened the send-comment flow as a closed set of Parcelable cases, each
 * carrying that screen's identifiers so it can travel in a Bundle.
 */
package com.ixvolix.commons.user.sendcomment

import android.os.Parcelable
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class SendCommentComingFromScreen : Parcelable {

    @Parcelize
    data class LineDetail(
        val lineId: String,
        val slug: Slug,
        val lineCode: String
    ) : SendCommentComingFromScreen()


    @Parcelize
    data class StopDetail(
        val stopId: String,
        val slug: Slug,
        val isFullScreen: Boolean,
        val stopCode: String
    ) : SendCommentComingFromScreen()


    @Parcelize
    data class PlaceDetail(
        val placeId: String, val address: String, val location: Location
    ) : SendCommentComingFromScreen()


    /**
     * Singleton case that carries no identifiers.
     */
    @Parcelize
    object Menu : SendCommentComingFromScreen()
}

/*
 * Picks the send-comment direction by the screen the user came from, passing that screen along
 * unchanged; because the when is the lambda's value it has to cover every case.
 */
package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections
import app.stop.StopNavActions
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import linedetail.LineDetailDirections

internal val SendCommentNavFactory = { screen: SendCommentComingFromScreen ->
    when (screen) {
        // Menu and PlaceDetail both go through the map's direction.
        SendCommentComingFromScreen.Menu -> MapNavDirections.NavToSendComment(screen)
        is SendCommentComingFromScreen.PlaceDetail -> MapNavDirections.NavToSendComment(
            screen
        )
        is SendCommentComingFromScreen.LineDetail -> LineDetailDirections.NavToSendComment(
            screen
        )
        is SendCommentComingFromScreen.StopDetail ->
            if (screen.isFullScreen) {
                // Only a full-screen stop detail uses the stop screen's own action; otherwise the
                // map direction is used, as for Menu.
                StopNavActions.NavToSendComment(screen)
            } else {
                MapNavDirections.NavToSendComment(screen)
            }
    }
}

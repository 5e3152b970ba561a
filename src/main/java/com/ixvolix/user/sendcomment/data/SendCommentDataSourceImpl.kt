/*
 * Sends a user comment to the API as SendCommentData made of the message, a device-info context
 * string and a path under /appmob/ chosen by the screen the comment came from. All of this
 * building and the call itself run inside ApiErrorHandling.runSuspend, so a failure comes back as
 * a GenericApiError result.
 */
package com.ixvolix.user.sendcomment.data

import api.UserApi
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.models.sendcomment.SendCommentData
import api.result.Result2 as Result
import sendcomment.SendCommentDataSource
import sendcomment.SendCommentInput

internal class SendCommentDataSourceImpl(
    private val userApi: UserApi
) : SendCommentDataSource {

    override suspend fun sendComment(input: SendCommentInput): Result<Unit, GenericApiError> {
        return ApiErrorHandling.runSuspend {
            val comment = input.message
            // Packs the three device fields into one space-separated key:value string, for example
            // os_version:14 operating_system:Android app_version:3.2.0.
            val deviceInfo =
                "os_version:${input.deviceInfo.osVersion} operating_system:${input.deviceInfo.operatingSystem} app_version:${input.deviceInfo.appVersion}"
            // As a when expression this must cover every origin, so a new origin type needs its
            // own path here; a line detail with slug value bus and line code 12 gives
            // services/bus/routes/12.
            val path =
                when (val origin = input.comingFromScreen) {
                    is SendCommentComingFromScreen.LineDetail -> "services/${origin.slug.value}/routes/${origin.lineCode}"
                    is SendCommentComingFromScreen.StopDetail -> "services/${origin.slug.value}/stops/${origin.stopCode}"
                    is SendCommentComingFromScreen.PlaceDetail -> "places/${origin.location.latitude},${origin.location.longitude}/${origin.address}"
                    SendCommentComingFromScreen.Menu -> "general"
                }
            val friendlyUrlPath = "/appmob/$path"

            userApi.sendComment(
                SendCommentData(
                    body = comment,
                    context = deviceInfo,
                    path = friendlyUrlPath,
                )
            )
        }
    }

}

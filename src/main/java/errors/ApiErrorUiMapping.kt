package errors

import api.result.ApiError
import api.result.EnumValue
import api.result.Pending
import com.ixvolix.core.result.UiApiError

/**
 * Maps a request's error to what the UI shows: Pending (no connectivity, see
 * ApiErrorHandling.toApiResult) is no connection, every other error is a generic one.
 */
fun ApiError<*>.toUiApiError(): UiApiError = when (this) {
    Pending -> UiApiError.NoInternet
    else -> UiApiError.Generic
}

/** True only for the error value enumValue that the request named (EnumValue). */
infix fun ApiError<*>.matches(enumValue: Enum<*>): Boolean =
    this is EnumValue<*> && this.value == enumValue

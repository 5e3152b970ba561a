package errors

import api.result.ApiError
import api.result.Closed
import api.result.Pending
import api.result.Unknown
import com.ixvolix.core.result.GenericApiError

/**
 * The shared ApiError for an error kind, as ApiErrorHandling.toApiResult maps the same causes: no
 * connectivity is Pending, a network failure is Closed, anything else is Unknown.
 */
fun GenericApiError.toApiError(): ApiError<Any> = when (this) {
    GenericApiError.NoInternet -> Pending
    GenericApiError.Network -> Closed
    GenericApiError.Server,
    GenericApiError.Unknown -> Unknown
}

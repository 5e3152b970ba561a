package errors

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError

/**
 * Maps a data-layer error to what the UI shows: no connection, or a generic error for the rest.
 */
fun GenericApiError.toUiApiError(): UiApiError = when (this) {
    GenericApiError.NoInternet -> UiApiError.NoInternet
    GenericApiError.Network,
    GenericApiError.Server,
    GenericApiError.Unknown -> UiApiError.Generic
}

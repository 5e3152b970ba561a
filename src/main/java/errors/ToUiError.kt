package errors

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError

/** A request's error as the screen shows it (ErrorMapper.toUiError). */
fun toUiError(error: GenericApiError): UiApiError = error.toUiApiError()

package errors

import api.result.ApiError
import api.result.Empty
import api.result.EnumValue
import api.result.Selection
import api.result.Value
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError

/**
 * Maps data-layer errors to what the domain and UI layers hand on.
 */
object ErrorMapper {

    /** An error carrying an authentication cause keeps it; the shared errors carry none. */
    @Suppress("UNCHECKED_CAST")
    fun toAuthSelection(error: ApiError<AuthenticationErrors>): Selection<AuthenticationErrors> =
        when (error) {
            is EnumValue<*> -> (error.value as? AuthenticationErrors)?.let { Value(it) }
                ?: (Empty as Selection<AuthenticationErrors>)
            else -> Empty as Selection<AuthenticationErrors>
        }

    fun toUiApiError(error: GenericApiError): UiApiError = error.toUiApiError()

    /** A data-layer error as the UI shows it (the name the profile and comment use cases call). */
    fun mapApiError(error: GenericApiError): UiApiError = error.toUiApiError()

    /** The same mapping, under the name the taxi use cases call. */
    fun map(error: GenericApiError): UiApiError = error.toUiApiError()

    fun toUiError(error: GenericApiError): UiApiError = error.toUiApiError()

    /** The cause that an error carries, or Empty when it carries none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> toSelection(error: ApiError<T>): Selection<T> =
        ((error as? EnumValue<*>)?.value?.let { Value(it) } ?: Empty) as Selection<T>

    /** A failure without a cause. */
    @Suppress("UNCHECKED_CAST")
    fun <T> emptySelection(): Selection<T> = Empty as Selection<T>
}

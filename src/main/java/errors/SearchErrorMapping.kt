package errors

import api.result.ApiError
import api.result.Empty
import api.result.EnumValue
import api.result.Selection
import api.result.Value
import com.ixvolix.commons.search.domain.SearchExpectedErrors

/**
 * A search error carrying a SearchExpectedErrors cause keeps it; the shared errors (pending,
 * closed, missing, unknown) carry none and become Empty.
 */
@Suppress("UNCHECKED_CAST")
fun toSearchExpectedError(apiError: ApiError<SearchExpectedErrors>): Selection<SearchExpectedErrors> =
    when (apiError) {
        is EnumValue<*> -> (apiError.value as? SearchExpectedErrors)?.let { Value(it) }
            ?: (Empty as Selection<SearchExpectedErrors>)
        else -> Empty as Selection<SearchExpectedErrors>
    }

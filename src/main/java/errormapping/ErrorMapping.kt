package errormapping

import api.result.ApiError
import api.result.Selection
import errors.ErrorMapper

/** The cause that this error carries (its EnumValue), or Empty when it carries none. */
fun <T> ApiError<T>.toSelection(): Selection<T> = ErrorMapper.toSelection(this)

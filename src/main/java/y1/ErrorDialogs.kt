package y1

import api.result.Selection
import com.ixvolix.core.result.UiApiError

/** The error dialog for a ride request the service refused: the connection's, or the general one. */
fun Selection<*>.toErrorDialog(): UiApiError = if (this is api.result.Absent) UiApiError.NoInternet else UiApiError.Generic

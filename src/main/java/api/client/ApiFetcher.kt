/*
 * Declares a suspending fetch of a URL that reports only success or a GenericApiError.
 */
package api.client

import api.result.Result2
import com.ixvolix.core.result.GenericApiError

interface ApiFetcher {
    suspend fun fetch(url: String): Result2<Unit, GenericApiError>
}

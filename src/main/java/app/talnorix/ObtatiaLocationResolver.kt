/*
 * Resolves a raw Location into an ObtatiaLocation, or a GenericApiError when resolution fails.
 */
package app.talnorix

import com.ixvolix.commons.location.Location
import com.ixvolix.core.result.GenericApiError
import api.result.Result2

interface ObtatiaLocationResolver {
   suspend fun resolveObtatiaLocation(location: Location): Result2<ObtatiaLocation, GenericApiError>
}

/*
 * Loading, success or error states for incidence types; Error defaults to UiApiError.Generic when
 * built without an error.
 */
package obtatia.incidence

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceType

sealed class IncidenceTypesState {
    object LoadingState : IncidenceTypesState()
    data class Success(val obtatiaIncidenceTypes: List<ObtatiaIncidenceType>) : IncidenceTypesState()
    data class Error(val error: UiApiError = UiApiError.Generic) : IncidenceTypesState()
}

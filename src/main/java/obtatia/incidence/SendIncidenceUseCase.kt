/*
 * Use case sending an incidence from SendObtatiaIncidenceParams, with failures typed as
 * UiApiError.
 */
package obtatia.incidence

import api.result.Result2
import com.ixvolix.core.result.UiApiError
import usecase.UseCase2

interface SendIncidenceUseCase : UseCase2<SendObtatiaIncidenceParams, Result2<Unit, UiApiError>>

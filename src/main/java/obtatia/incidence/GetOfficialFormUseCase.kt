/*
 * Use case taking no input that streams the ObtatiaOfficialForm as a Flow.
 */
package obtatia.incidence

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaOfficialForm
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface GetOfficialFormUseCase : UseCase<Unit, Flow<ObtatiaOfficialForm>>

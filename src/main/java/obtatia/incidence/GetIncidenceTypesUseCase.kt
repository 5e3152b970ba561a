/*
 * Use case taking no input and emitting IncidenceTypesState values as a Flow.
 */
package obtatia.incidence

import usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface GetIncidenceTypesUseCase : UseCase<Unit, Flow<IncidenceTypesState>>

package app.initialdata

import usecase.SuspendUseCase

/**
 * Fixes SuspendUseCase's type arguments to Boolean and Unit; declares nothing else.
 */
interface ServiceToggleUseCase : SuspendUseCase<Boolean, Unit> {

}

package app.initialdata

import app.usecase.BaseUseCase

/**
 * Fixes BaseUseCase's type arguments to Boolean and Unit; declares nothing else.
 */
interface ServiceToggleUseCase : BaseUseCase<Boolean, Unit> {

}

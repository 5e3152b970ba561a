package n6

import usecase.UseCase2

/**
 * UseCase dependency that returns a boolean preference flag.
 */
interface PreferenceFlagUseCase : UseCase2<Unit, Boolean>

package onboarding

import usecase.UseCase2

/**
 * True once the onboarding wizard has been opened (and closed) before.
 */
interface GetWizardOpenedUseCase : UseCase2<Unit, Boolean>

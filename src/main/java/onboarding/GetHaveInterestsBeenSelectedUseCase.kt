package onboarding

import usecase.UseCase2

/**
 * True once the user's transport interests have been selected.
 */
interface GetHaveInterestsBeenSelectedUseCase : UseCase2<Unit, Boolean>

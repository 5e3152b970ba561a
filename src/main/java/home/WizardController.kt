package home

/**
 * Closes the onboarding wizard; userIsLogged tells whether the user logged in during it.
 */
interface WizardController {
    fun closeWizard(userIsLogged: Boolean)
}

package authentication

/**
 * Holds the login/logout requests of the session; the shared view model only keeps a reference.
 */
interface SessionRequestController

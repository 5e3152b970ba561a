package obtatia

/**
 * Starts the obtatia (taxi) flow; the shared view model delegates to it.
 */
interface StartObtatiaViewModel

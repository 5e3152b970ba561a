/*
 * Enumerates four dialog states: Loading, Internet, GenericError and Success.
 */
package com.ixvolix.obtatia.incidence.ui

enum class ObtatiaIncidenceDialog {
    Loading,
    Internet,
    GenericError,
    Success
}

/*
 * The four stages of the wizard, from loading through already closed.
 */
package com.ixvolix.belvotra

enum class WizardState {
    LOADING_STATE,
    OPENING,
    OPEN,
    ALREADY_CLOSED
}

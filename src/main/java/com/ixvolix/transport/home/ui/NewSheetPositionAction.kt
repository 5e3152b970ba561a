/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.ixvolix.transport.home.ui

internal object HomeFragmentNewSheetPositionAction : Function0<Unit> {
    override operator fun invoke() {
        // Do nothing
    }
}

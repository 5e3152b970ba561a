/*
 * Chooses which state the obtatia button shows.
 */
package com.ixvolix.transport.home.ui

internal fun obtatiaButtonState(
    ongoing: Boolean,
    inactive: Boolean,
): ObtatiaButtonState = when {
    // Ongoing wins, so ongoing and inactive both true give Ongoing, and both false give Hidden.
    ongoing -> ObtatiaButtonState.Ongoing
    inactive -> ObtatiaButtonState.Inactive
    else -> ObtatiaButtonState.Hidden
}

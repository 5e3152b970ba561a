/*
 * Suspending yes-or-no check that takes no input.
 */
package app.talnorix

import usecase.UseCase2

internal interface ObtatiaAllowedCheck : UseCase2<Unit, Boolean>

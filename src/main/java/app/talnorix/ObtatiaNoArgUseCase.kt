/*
 * Suspending action with no input and no result, run only for its effect.
 */
package app.talnorix

import usecase.UseCase2

internal interface ObtatiaNoArgUseCase : UseCase2<Unit, Unit>

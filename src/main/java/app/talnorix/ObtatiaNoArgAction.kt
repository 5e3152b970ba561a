package app.talnorix

import usecase.UseCase2

/**
 * Same shape as ObtatiaNoArgUseCase: no input, no result, and it suspends.
 */
internal interface ObtatiaNoArgAction : UseCase2<Unit, Unit>

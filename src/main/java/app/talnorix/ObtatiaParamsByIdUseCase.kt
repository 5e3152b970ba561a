package app.talnorix

import usecase.UseCase2

/**
 * Takes a Long id, unlike the Int ride ids in ObtatiaRepository, and returns nothing.
 */
interface ObtatiaParamsByIdUseCase: UseCase2<Long, Unit>

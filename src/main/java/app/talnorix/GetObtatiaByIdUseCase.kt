/*
 * Declares the use case that turns an ObtatiaId into a RideUpdate.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import usecase.UseCase2

internal interface GetObtatiaByIdUseCase: UseCase2<ObtatiaId, RideUpdate>

/*
 * Suspending action that takes a ride id and returns nothing.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import usecase.UseCase2

internal interface ObtatiaRideDismisser : UseCase2<ObtatiaId, Unit>

/*
 * Declares a UseCase2 over SharedServiceId and Boolean, adding no members of its own.
 */
package app.transport.model

import com.ixvolix.commons.sharedservices.SharedServiceId
import usecase.UseCase2

interface SharedServiceToggle : UseCase2<SharedServiceId, Boolean>

/*
 * Fixes UseCase2 to take a Slug and return Unit, adding no members.
 */
package app.sharedservices

import usecase.UseCase2
import com.ixvolix.commons.transport.Slug

interface SlugFlowUseCase : UseCase2<Slug, Unit>

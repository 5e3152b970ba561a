/*
 * Suspending check that answers true or false for a given location.
 */
package app.talnorix

import com.ixvolix.commons.location.Location
import usecase.UseCase2

internal interface LocationSupportCheck : UseCase2<Location, Boolean>

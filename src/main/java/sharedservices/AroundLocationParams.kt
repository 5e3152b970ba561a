package sharedservices

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug

/** Where the around sheet looks for shared services, and the services (slugs) it looks for. */
data class AroundLocationParams(val location: Location, val slugs: List<Slug>)

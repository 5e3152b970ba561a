/*
 * Builds the one selected "all services" category entry for a transport mode from its services.
 * Nothing is built when the mode has no entry in TransportModeItems or the services are missing.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.around.domain.AroundTransportMode
import modes.TransportModeItems
import services.ServicesResponse

internal class CategoryServicesLambda {
  operator fun invoke(
    mode: AroundTransportMode,
    services: List<ServicesResponse.Service>?,
  ): List<AroundListItem> {
    val category = TransportModeItems.all.firstOrNull { it.mode == mode }
    // takeIf makes sure services is non-null before the !! below runs. Example: a null list or an
    // unmatched mode gives an empty list, and three services give one item holding three slugs.
    return category
      ?.takeIf { services != null }
      ?.let {
        listOf(
          AroundListItem.CategoryItem(
            services = services!!.map { service -> Slug(service.slug) },
            label = TextWrapper.Resource(R.string.transport_shared_services_all),
            icon = it.icon,
            selected = true,
          ),
        )
      }
      .orEmpty()
  }
}

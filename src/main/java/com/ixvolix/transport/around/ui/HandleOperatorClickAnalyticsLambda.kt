/*
 * Records an analytics event when an operator is clicked, but only if both the slug and its value
 * are non-null.
 */
package com.ixvolix.transport.around.ui

import analytics.AroundAnalyticsEvent.ServicesSelectServiceClick
import com.ixvolix.commons.transport.Slug

internal class HandleOperatorClickAnalyticsLambda(
  private val viewModel: AroundDetailViewModelImpl,
) {
  operator fun invoke(slug: Slug?) {
    slug?.value?.let { viewModel.analytics.track(ServicesSelectServiceClick(serviceSlug = it)) }
  }
}

/*
 * Exposes as a flow the service name for one fixed slug, looked up again in every hierarchy the
 * upstream emits.
 */
package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import com.ixvolix.core.utils.TextWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServiceNameForSlugFlow<T : TransportServiceHierarchy>(
    val upstream: Flow<T>,
    val slug: String
) : Flow<TextWrapper.TranslatedText?> {

    override suspend fun collect(collector: FlowCollector<TextWrapper.TranslatedText?>) {
        // Every hierarchy produces one emission, so a missing or non-service slug reaches the
        // collector as null instead of being filtered out.
        upstream.collect(
            collector = ServiceNameForSlugCollector(
                downstream = collector,
                slug = slug
            )
        )
    }
}

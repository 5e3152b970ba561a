/*
 * Pairs a translated service name with a list of Slug values.
 */
package app.transport.model

import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.utils.TextWrapper

data class ServiceNameAndSlugs(
    val name: TextWrapper.TranslatedText,
    val slugs: List<Slug>
)

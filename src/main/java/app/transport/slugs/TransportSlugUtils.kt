/*
 * Lists shared-service slugs by category and splits taxi entity names into a leading number and
 * the rest.
 */
package app.transport.slugs

import app.geopoint.GeoPointSharedServiceEntity
import com.ixvolix.commons.transport.Slug

object TransportSlugUtils {
    val bikeSharingSlugs = listOf("bicing", "donkey-republic")
    val biciboxSlugs = listOf("bicibox")
    val taxiSlugs = listOf("taxi")

    fun splitSlugAndId(entity: GeoPointSharedServiceEntity, slug: String): Pair<String?, String> {
        val firstNameLetter = entity.name.firstOrNull()
        // Only a taxi slug with a name starting with a digit is split at the first space: "12
        // Airport cab" gives ("12", "Airport cab"), while other names give (null, name).
        return if (firstNameLetter != null && taxiSlugs.contains(slug) && firstNameLetter.isDigit()) {
            val taxiNumberIndex = entity.name.indexOf(" ")
            // Names without a separator cannot be split into number and name
            if (taxiNumberIndex < 0) return Pair(null, entity.name)
            return Pair(entity.name.substring(0, taxiNumberIndex), entity.name.substring(taxiNumberIndex + 1))
        } else {
            Pair(null, entity.name)
        }
    }

    fun List<Slug>.toSlugNames() = map { it.value }
}

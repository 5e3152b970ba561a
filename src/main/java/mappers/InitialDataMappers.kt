package mappers

import app.transport3.TransportServiceEntity
import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.network.initialdata.model.Translation
import com.ixvolix.transport.domain.models.ServerImageType

/**
 * Picks the Catalan, Spanish and English texts of a server translation list by language code
 * ("ca", "es", "en", also with a region such as "ca-ES"); a missing language becomes "".
 */
fun toTranslatedText(translations: List<Translation>): TextWrapper.TranslatedText {
    fun textFor(code: String) = translations.find {
        it.language?.substringBefore('-')?.equals(code, ignoreCase = true) == true
    }?.text ?: ""
    return TextWrapper.TranslatedText(
        english = textFor("en"),
        catalan = textFor("ca"),
        spanish = textFor("es"),
    )
}

/**
 * Maps the server's image type ("svg", "png", or a MIME type naming them) to ServerImageType;
 * anything else is None.
 */
fun toServerImageType(type: String?): ServerImageType = when {
    type == null -> ServerImageType.None
    type.contains("svg", ignoreCase = true) -> ServerImageType.Svg
    type.contains("png", ignoreCase = true) -> ServerImageType.Png
    else -> ServerImageType.None
}

/**
 * Orders the catalogue rows for storage: categories before services, so that every parent row is
 * stored before the services under it. The sort is stable, so the server's order is kept otherwise.
 */
class ServiceCatalogueComparator : Comparator<TransportServiceEntity> {
    override fun compare(a: TransportServiceEntity, b: TransportServiceEntity): Int =
        rank(a).compareTo(rank(b))

    private fun rank(entity: TransportServiceEntity) =
        if (entity.serviceDataType == ServiceDataType.Category) 0 else 1
}

/*
 * Orders translated texts by their string in one language.
 */
package app.language

import com.ixvolix.core.utils.TextWrapper
import java.util.Locale

data class SelectedLanguageTranslatedText(
    val selectedLanguage: String,
    val translatedText: TextWrapper.TranslatedText
) : Comparable<SelectedLanguageTranslatedText> {
    override fun compareTo(other: SelectedLanguageTranslatedText): Int {
        // The branch follows the other item's language, not this one's: "en" compares English,
        // "es" Spanish, and any other code falls to Catalan.
        return when (other.selectedLanguage) {
            Locale("en").language -> translatedText.english.compareTo(other.translatedText.english)
            Locale("es").language -> translatedText.spanish.compareTo(other.translatedText.spanish)
            else -> translatedText.catalan.compareTo(other.translatedText.catalan)
        }
    }
}

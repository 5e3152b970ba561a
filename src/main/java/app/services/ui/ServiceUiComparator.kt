/*
 * Sorts ServiceUi items by wrapping each name as text in the fragment's selected language and
 * comparing those wrappers.
 */
package app.services.ui

import android.content.res.Resources
import app.language.SelectedLanguageTranslatedText
import app.locale.currentLanguage
import com.ixvolix.miscellaneous.services.ui.ServicesFragment
import java.util.Comparator

// Orders services by their name in the currently selected language.
class ServiceUiComparator<T>(val fragment: ServicesFragment) : Comparator<ServiceUi> {
    /**
     * Both arguments must be non-null, since !! throws otherwise; the language is read from the
     * fragment's resources on every comparison.
     */
    override fun compare(a: ServiceUi?, b: ServiceUi?): Int = compareValues(
        SelectedLanguageTranslatedText(fragment.resources.currentLanguage().selectedLanguage, a!!.serviceName),
        SelectedLanguageTranslatedText(fragment.resources.currentLanguage().selectedLanguage, b!!.serviceName),
    )
}

/*
 * Orders SharedServiceTransportType items by their names, each wrapped in
 * SelectedLanguageTranslatedText for the locale passed in.
 */
package tabs.model

import app.language.SelectedLanguageTranslatedText

class SharedServiceNameComparator<T>(private val locale: String) : Comparator<TabItem.SharedServiceTransportType> {
    /**
     * Both arguments must be non-null; otherwise the !! throws a NullPointerException.
     */
    override fun compare(o1: TabItem.SharedServiceTransportType?, o2: TabItem.SharedServiceTransportType?): Int = compareValues(
        SelectedLanguageTranslatedText(locale, o1!!.name),
        SelectedLanguageTranslatedText(locale, o2!!.name)
    )
}

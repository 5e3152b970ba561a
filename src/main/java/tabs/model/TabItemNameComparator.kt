/*
 * Sorts any TabItem by its name for the given locale, comparing SelectedLanguageTranslatedText
 * wrappers; a null item throws at the !!.
 */
package tabs.model

import app.language.SelectedLanguageTranslatedText

class TabItemNameComparator<T>(private val locale: String) : Comparator<TabItem> {
    override fun compare(o1: TabItem?, o2: TabItem?): Int = compareValues(
        SelectedLanguageTranslatedText(locale, o1!!.name),
        SelectedLanguageTranslatedText(locale, o2!!.name)
    )
}

package tabs.model

import app.language.SelectedLanguageTranslatedText
import icons.LineIconMapper

class TabItemNameComparator<T>(private val locale: String) : Comparator<TabItem> {
    /**
     * Null arguments throw NullPointerException, and both names are read in the given locale.
     */
    override fun compare(o1: TabItem?, o2: TabItem?): Int = LineIconMapper.compareTranslated(
        SelectedLanguageTranslatedText(locale, o1!!.name),
        SelectedLanguageTranslatedText(locale, o2!!.name)
    )
}

package helpers

import android.content.res.Resources
import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper

/** The theme of a list of rows: the rows it puts before the items ([spacing]; this theme puts none). */
class ListTheme(val spacing: List<Nothing>)

fun themeFor(@Suppress("UNUSED_PARAMETER") resources: Resources): ListTheme = ListTheme(emptyList())

/** [first]'s rows, then [second]'s. */
fun <T> concatLists(first: List<T>, second: List<T>): List<T> = first + second

/** What a screen reader says of a checkable row: its label and whether it is checked. */
fun Resources.contentDescriptionFor(isChecked: Boolean, labelRes: TextWrapper): String =
    getString(if (isChecked) R.string.commons_checked_description else R.string.commons_not_checked_description, labelRes.resolve(this))

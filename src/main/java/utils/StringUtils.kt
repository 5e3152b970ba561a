package utils

import java.text.Normalizer
import java.util.Locale

/**
 * NFD splits accented letters into base letter and combining mark, and the marks are then
 * removed. Example: "Café" gives "Cafe".
 */
fun String.stripDiacritics(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    return Regex("\\p{InCombiningDiacriticalMarks}+").replace(normalized, "")
}

/**
 * Whether this string contains [other], ignoring case and accents. An empty [other] always matches.
 */
fun String.containsIgnoreCaseAccents(other: String): Boolean {
    val text = stripDiacritics().lowercase(Locale.getDefault())
    val part = other.stripDiacritics().lowercase(Locale.getDefault())
    return text.contains(part, false)
}

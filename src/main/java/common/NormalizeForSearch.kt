package common

import utils.stripDiacritics

/**
 * The form of a name that searches compare against: trimmed, without diacritics, lower case.
 */
fun String.normalizeForSearch(): String = trim().stripDiacritics().lowercase()

package app.text

import common.normalizeForSearch

/**
 * The ranking pattern of a search: the normalized text as a prefix ("h1" gives "h1%").
 */
fun String.normalizeName(): String = normalizeForSearch() + "%"

/**
 * The filter pattern of a search: the normalized text anywhere ("h1" gives "%h1%").
 */
fun String.nameSearchTerm(): String = "%" + normalizeForSearch() + "%"

/**
 * A code is made of digits only, like the stop codes that the code searches pad with zeros.
 */
fun String.isCode(): Boolean = isNotEmpty() && all { it.isDigit() }

/*
 * Supported languages, each holding a two-letter language tag such as "ca".
 */
package com.ixvolix.core.utils

enum class SupportedLocale(val languageTag: String) {
    Spanish("es"),
    Catalan("ca"),
    English("en")
}

package com.ixvolix.database.text

/**
 * A row of the `text` table: one text in Spanish, Catalan and English under its id.
 */
data class TextEntity(
    val id: Int,
    val es: String,
    val ca: String,
    val en: String,
)

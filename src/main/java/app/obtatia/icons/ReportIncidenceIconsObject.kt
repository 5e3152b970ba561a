package app.obtatia.icons

import androidx.compose.foundation.text.InlineTextContent

/** The inline icons of the report buttons' labels (the dialogs' name for [icons]). */
object ReportIncidenceIcons {
    val icons: Map<String, InlineTextContent> get() = app.obtatia.icons.icons
}

package app.ui.common

import java.text.DateFormat
import java.util.Date

/** The date as the device's locale writes a date on its own, for example "15/12/2025". */
fun Date.toDisplayDate(): String = DateFormat.getDateInstance(DateFormat.SHORT).format(this)

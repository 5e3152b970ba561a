package utils

import android.content.Intent
import android.net.Uri

/**
 * An ACTION_VIEW intent for this string read as a URI (a web page or a deep link).
 */
fun String.toIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))

/*
 * Models user properties as key and string-value pairs passed to the Event base, with each
 * subclass turning its typed input, such as a locale's language tag or a Boolean, into that value.
 */
package analytics.events

import com.ixvolix.core.utils.SupportedLocale
import tracking.Event

sealed class UserProperty(val key: String, val value: String) : Event(key, value) {

    data class Language(
        val locale: SupportedLocale
    ) : UserProperty("language", locale.languageTag)

    data class Theme(
        val isDark: Boolean
    ) : UserProperty("is_dark", isDark.toString())

    data class LoggedInState(
        val isLoggedIn: Boolean
    ) : UserProperty("user_logged_in", isLoggedIn.toString())
}

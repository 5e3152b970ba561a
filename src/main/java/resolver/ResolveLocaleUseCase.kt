package resolver

import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.locale.LocaleCode
import usecase.UseCase

/** The app's supported locales and the device's language tags (comma separated). */
data class LocaleRequest(val supportedLocales: List<LocaleCode>, val deviceLocales: String)

/** isChanged: the stored code must be replaced by [localeCode]. */
data class LocaleResult(val isChanged: Boolean, val localeCode: String)

/**
 * Keeps the stored locale while it is one of the supported ones; otherwise picks the first device
 * language the app supports, or the first supported locale.
 */
class ResolveLocaleUseCase(private val getLocaleUseCase: GetLocaleUseCase) : UseCase<LocaleRequest, LocaleResult> {
    override fun invoke(params: LocaleRequest): LocaleResult {
        val supported = params.supportedLocales.map { it.code }
        val stored = getLocaleUseCase(Unit).value
        if (stored in supported) return LocaleResult(false, stored)
        val device = params.deviceLocales.split(',').map { it.substringBefore('-').lowercase() }
        val code = device.firstOrNull { it in supported } ?: supported.firstOrNull().orEmpty()
        return LocaleResult(true, code)
    }
}

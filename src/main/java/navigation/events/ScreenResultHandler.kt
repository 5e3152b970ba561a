/*
 * Contract pairing a list of result keys with a method that accepts a ScreenResult for a given
 * key.
 */
package navigation.events

import com.ixvolix.commons.navigation.ScreenResult

interface ScreenResultHandler {
    val resultKeys: List<String>

    fun setResult(key: String, result: ScreenResult)
}

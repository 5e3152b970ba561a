/*
 * Supplies one-item placeholder lists: a no-services entry and a loading entry.
 */
package app.around

import app.stop.StopUi

internal object AroundDefaults {
    val defaultServices: List<StopUi.NoServices> = listOf(StopUi.NoServices())
    val defaultCategories: List<StopUi.Loading> = listOf(StopUi.Loading())
}

/*
 * Holds one recent search row; JvmField exposes each property to Java as a public field without a
 * getter.
 */
package app.recentsearch.dao

import com.ixvolix.database.recentsearch.SearchTypeDb

data class RecentSearchEntity(
    @JvmField val searchId: Int,
    @JvmField val searchItemId: String,
    @JvmField val searchType: SearchTypeDb,
    @JvmField val title: String,
    @JvmField val description: String?,
    @JvmField val searchTime: Long,
)

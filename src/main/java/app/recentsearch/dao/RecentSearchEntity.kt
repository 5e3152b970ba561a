package app.recentsearch.dao

import com.ixvolix.database.recentsearch.SearchTypeDb

/**
 * An entry is looked up by searchItemId together with searchType.
 */
data class RecentSearchEntity(
    val searchId: Int,
    val searchItemId: String,
    val searchType: SearchTypeDb,
    val title: String,
    val description: String?,
    val searchTime: Long,
)

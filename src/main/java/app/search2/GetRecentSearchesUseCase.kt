/*
 * Returns the data source's recent searches flow unchanged. The Unit parameter is ignored, so each
 * call just reads recentSearches.
 */
package app.search2

import usecase.UseCase
import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.flow.Flow

class GetRecentSearchesUseCase(private val dataSource: RecentSearchDataSource) :
    UseCase<Unit, Flow<List<Searchable>>> {
    override fun invoke(params: Unit): Flow<List<Searchable>> =
        dataSource.recentSearches
}

/*
 * Returns the preferences source's interests flow as layer names rather than reading the map
 * layers data source, with the same signature as MapLayersFlowUseCase.
 */
package map.layers

import kotlinx.coroutines.flow.Flow
import preferences.PreferencesDataSource
import usecase.UseCase

class PreferenceLayersUseCase(
    private val appPreferencesDataSource: PreferencesDataSource
) : UseCase<Unit, Flow<List<String>>> {
    override fun invoke(params: Unit): Flow<List<String>> {
        return appPreferencesDataSource.interestsFlow
    }
}

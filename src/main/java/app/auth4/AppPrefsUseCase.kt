package app.auth4

import kotlinx.coroutines.flow.Flow
import app.usecases.UseCase
import preferences.PreferencesDataSource
import nf.FlowKt2

class AppPrefsUseCase(
    private val appPrefs: PreferencesDataSource,
) : UseCase<Unit, Flow<PreferencesState>> {

    override fun invoke(params: Unit): Flow<PreferencesState> {
        // The preferences sync state is returned as a Flow; params are ignored.
        return FlowKt2.toFlow(appPrefs.userDataSyncStateFlow)
    }
}

package viewmodels;

import app.favorites.FavoriteUi;
import app.stop.StopUiContent;
import kotlinx.coroutines.flow.Flow;

/**
 * What a shared service's detail sheet reads from its view model: the service's card, its favourite state, its
 * directions, and its operator's app (the home screen's open-app button, shown while the sheet is open).
 */
public interface SharedServiceViewModel {
    Flow<StopUiContent> getSharedServiceUi();

    Flow<FavoriteUi> getFavorite();

    void openDirections();

    Flow<Boolean> getHasOperatorApp();

    void openOperatorApp();
}

/*
 * Contract for the stop detail screen's view model: it exposes the screen's state as flows, such
 * as title, tabs, lines, real-time rows, alerts, accesses and loading and error flags, and takes
 * the user's actions and navigation requests. It also takes on language, stop-access,
 * home-subscreen and camera-event roles through the interfaces it extends. The StateFlows always
 * hold a current value the UI can render at once, whereas observeStop and observeMapLocation are
 * plain Flows with no current value.
 */
package app.stop

import app.favorites.FavoriteUi
import app.home.map.CameraEventSource
import app.home.map.StopAccessListener
import app.language.LanguageAware
import app.transit.ServicesTimetable
import androidx.navigation.NavDirections
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import com.ixvolix.transport.detail.ui.TabData
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import linedetail.ServiceSelectorUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.SavedStateHandle

interface StopDetailView: LanguageAware, StopAccessListener, HomeSubscreenViewModel,
    CameraEventSource {
    /**
     * The caller supplies how to turn a PlaceSelection into NavDirections, for example the
     * NavToRouteInputFragment constructor, while the implementation supplies the PlaceSelection
     * itself.
     */
    fun navigateWith(direction: (PlaceSelection) -> NavDirections)
    fun observeFavorite(): StateFlow<Boolean>
    fun observeIsFavorite(): StateFlow<Boolean>
    fun observeUiModel(): StateFlow<StopDetailUiModel>
    fun observeMapLocation(): Flow<FavoriteUi?>


    fun showTitle(title: String)
    fun observeTitle(): StateFlow<String>
    fun observeServices(): StateFlow<List<ServicesTimetable>>
    fun observeTabs(): StateFlow<List<TabData>>
    fun selectTab(index: Int)
    fun observeLines(): StateFlow<List<LineWithRealTimeUiModel>>
    fun observeLineItems(): StateFlow<List<LineWithRealTimeUiModel>>
    fun observeRealTimeLines(): StateFlow<List<StopDetailTimetableLineUiModel>>
    fun observeAlerts(): StateFlow<List<ServiceSelectorUi>>


    fun refresh3()
    fun showProgress()
    fun showContent()
    /**
     * The message is a StopAccessUiModel, the same type that observeAccesses lists.
     */
    fun showMessage(message: StopAccessUiModel)
    fun hideError()
    fun observeLoading(): StateFlow<Boolean>
    fun observeStop(): Flow<Stop>
    fun observeState(): SavedStateHandle

    fun openRoute(from: String, to:String)

    fun observeAccesses(): StateFlow<List<StopAccessUiModel>>
    fun observeTimetableLoading(): StateFlow<Boolean>
    fun observeTimetableError(): StateFlow<Boolean>

    /** The sheet's actions: a line row, a line of the timetable, comment, the timetable tab, route. */
    fun onLineClicked(lineId: String, destination: String)
    fun onTimetableLineSelected(lineId: String)
    fun onCommentClicked()
    fun onTimetableTabClicked()
    fun onRouteNavigateClicked()
}

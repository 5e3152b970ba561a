/*
 * Gathers the use cases a widget reads from, plus a theme that defaults to AppTheme. They cover
 * favorites, lines per stop, slug icons and colors, a stop's real-time data, and slug services,
 * and each returns a Flow.
 */
package app.widget

import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import app.transport.model.TransportNode
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import usecase.UseCase
import java.util.SortedMap

data class WidgetInputs(
        val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
        val getStopsWithLinesUseCase: UseCase<List<StopId>, Flow<MutableMap<StopBasicInfo, SortedMap<LineBasicInfo, List<Pair<String, Int>>>>>>,
        val getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<MutableMap<Slug, Pair<ThemedIcon, ThemedColor>>>>,
        val getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>,
        val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
        val getAllServicesForSlug : UseCase<Slug, Flow<List<TransportNode.Service2>>>,
        val appTheme: Int = R.style.AppTheme,
)

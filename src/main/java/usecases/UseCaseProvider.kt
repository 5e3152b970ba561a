package usecases

import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import app.transport.TransportInputs
import app.transport.model.TransportNode
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.transport.domain.GetStopsWithLinesUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import com.ixvolix.widget.stopsservice.domain.FullRealTimeForStopUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.scope.Scope
import usecase.UseCase

/**
 * The other areas' use cases that WidgetModule hands to the widget, under the names the module reads them by (the
 * position of each in the widget's constructors says which one it is).
 */
class UseCaseProvider(scope: Scope) {
    val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>> = scope.get<TransportInputs>().getFavoritesUseCase
    val getInterurbanLinesUseCase: GetStopsWithLinesUseCase = scope.get()
    private val allSlugs: AllSlugsWithIconsAndColorsUseCase = scope.get()
    /** Each service's slug with its icon and colour. */
    val getInterurbanLinesWithFavoritesUseCase = object : UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>> {
        override fun invoke(params: Unit) = allSlugs(params).filterNotNull()
    }
    /** The slugs of the services under a slug. */
    val getColorsForInterurbanLineUseCase: ServiceSlugsForSlugUseCase = scope.get()
    /** The services under a slug. */
    val getIconColorUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>> = scope.get<ServicesForSlugUseCase>()
    /** A stop's real times. */
    val getInterurbanLineRegimenUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>> = scope.get<FullRealTimeForStopUseCase>()
}

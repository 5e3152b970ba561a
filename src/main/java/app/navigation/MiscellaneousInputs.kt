/*
 * Bundles the navigation targets, use-case sources and callbacks a screen needs into one value.
 * The directions are fixed NavDirections. showLineDetail turns a String into directions on demand,
 * and wizardCloser builds a WizardController for a given Fragment.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import app.transport.model.StopBasicInfo
import app.transport.model.TransportNode
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import home.WizardController
import usecase.UseCase

/**
 * Most use cases are supplied as getters, so each call returns whatever instance the lambda
 * produces, while getFavoritesUseCase is a single instance shared by every reader of this value.
 */
data class MiscellaneousInputs(
    val myInterestDirections: NavDirections,
    val contactDirections: NavDirections,
    val myPlacesDirections: NavDirections,

    val servicesHierarchyUseCaseGetter: () -> UseCase<Unit, Flow<TransportServiceHierarchy>>,
    val linesForSlugUseCaseGetter: () -> UseCase<Slug, Flow<List<LineBasicInfo>>>,
    val allServiceSlugsForSlugUseCaseGetter: () -> UseCase<Slug, Flow<List<Slug>>>,
    val allServicesForSlugUseCaseGetter: () -> UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    val linesWithAlertExcludingSlugGetter: () -> UseCase<AlertsQuery, Flow<List<LineBasicInfo>>>,
    val linesWithAlertForSlugGetter: () -> UseCase<AlertsQuery, Flow<List<LineBasicInfo>>>,
    val stopsWithAlertForSlugGetter: () -> UseCase<AlertsQuery, Flow<List<StopBasicInfo>>>,
    val slugsWithIconsAndColorsSlugGetter: () -> UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>,
    val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,

    val showLineDetail: ((String) -> NavDirections),
    val wizardCloser: ((Fragment) -> WizardController),
    val myProfileDirections: NavDirections,
)

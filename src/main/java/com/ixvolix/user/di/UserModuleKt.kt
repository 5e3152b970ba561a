/*
 * Registers the user area's dependencies with Koin: places, favourites, send comment, profile,
 * Firebase messaging token and account deletion. Use cases and data sources are factories, so each
 * `get()` builds a new instance, while the screens' view models come from `viewModel` definitions.
 * Some definitions are bound to an interface type (`FavoritesView`, `SendCommentDataSource`,
 * `ChannelResultUseCase`, `ApiFetcher`, `UserAccountDataSource`), and callers must request that
 * type to get them. Three view models and one mapper take runtime parameters, which callers pass
 * with `parametersOf`.
 */
package com.ixvolix.user.di

import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.user.createmyplace.ui.CreateMyPlaceViewModel
import com.ixvolix.user.places.ui.MyPlacesViewModel
import app.state.UserInputs
import favoriteaddress.FavoriteAddressUseCase
import com.ixvolix.user.createmyplace.domain.CreateMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.DeleteMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.SearchPlaceUseCase
import com.ixvolix.user.favorites.domain.DeleteFavoriteUseCase
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import com.ixvolix.user.favorites.ui.EditFavoriteViewModelImpl
import com.ixvolix.user.favorites.ui.FavoriteUiHelperImpl
import com.ixvolix.commons.ui.BaseFragment
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import app.auth4.GetAuthStateUseCase
import app.transport.TransportInputs
import com.ixvolix.user.firebase.FirebaseMessagingTokenRemoteDataSourceImpl
import com.ixvolix.user.firebase.SendFirebaseMessagingTokenUseCaseImpl
import com.ixvolix.user.places.domain.InitMyPlacesUseCase
import com.ixvolix.user.places.domain.SaveMyPlacesUseCase
import com.ixvolix.user.places.domain.SyncUserDataUseCase
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import api.client.ApiFetcher
import n6.ChannelResultUseCase
import androidx.navigation.ActionOnlyNavDirections
import app.auth2.UserInfo
import app.auth4.AuthRepository
import com.ixvolix.belvotra.R
import com.ixvolix.session.data.AuthenticationRepositoryImpl
import com.ixvolix.session.domain.LogoutUseCase
import com.ixvolix.user.profile.MyProfileViewModel
import com.ixvolix.user.profile.data.UserAccountDataSourceImpl
import com.ixvolix.user.profile.domain.DeleteUserAccountUseCase
import kotlinx.coroutines.flow.Flow
import org.koin.androidx.viewmodel.dsl.viewModel
import useraccount.UserAccountDataSource
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.user.sendcomment.data.SendCommentDataSourceImpl
import com.ixvolix.user.sendcomment.domain.SendCommentUseCase
import com.ixvolix.user.sendcomment.ui.SendCommentViewModel
import contact.ContactUrlsFetcher
import sendcomment.SendCommentDataSource
import com.ixvolix.session.domain.LoginUseCase
import confirmation.SendCommentConfirmationViewModel
import usecase.UseCase

/**
 * Each `get()` inside a definition runs only when that definition is resolved, so a missing
 * dependency fails at that request and not when the module is built.
 */
val userModule = module {
		factory {
			// A new instance per request; `MyPlacesViewModel` receives one as its
			// `getMyPlacesUseCase`.
			FavoriteAddressUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		factory {
			SaveMyPlacesUseCase(
				repository = get()
			)
		}

		// My places (MyPlacesFragment); the SavedStateHandle is the view model's own.
		viewModel {
			// The directions to the place-creation screen come from the `myPlaces` property of the
			// resolved `UserInputs`. Each use case is requested by its explicit type, which picks
			// the matching factory below.
			MyPlacesViewModel(
				state = get(),
				analytics = get(),
				navigator = get(),
				createMyPlaceDirections = get<UserInputs>().myPlaces,
				coroutinesParams = get(),
				getMyPlacesUseCase = get<FavoriteAddressUseCase>(),
				saveMyPlacesUseCase = get<SaveMyPlacesUseCase>(),
				initMyPlacesUseCase = get<InitMyPlacesUseCase>()
			)
		}

		// The caller must pass exactly one `SendCommentComingFromScreen` through `parametersOf`.
		// The `SavedStateHandle` built here starts empty, so the view model gets nothing restored
		// from navigation arguments.
		viewModel { (sendCommentComingFromScreen: SendCommentComingFromScreen) ->
			SendCommentViewModel(
				coroutinesParams = get(),
				analytics = get(),
				getAuthStateUseCase = get<GetAuthStateUseCase>(),
				getContactUrlsUseCase = get<ContactUrlsFetcher>(),
				loginUseCase = get<LoginUseCase>(),
				navigator = get(),
				intentEmitter = get(),
				savedStateHandle = SavedStateHandle(),
				sendCommentUseCase = get<SendCommentUseCase>(),
				comingFromScreen = sendCommentComingFromScreen,
				configurationProvider = get()
			)
		}
		// Takes no parameters, so it resolves with a plain `viewModel()` request.
		viewModel { SendCommentConfirmationViewModel(navigator = get(), coroutinesParams = get()) }

		// Stays out (U10): a FavoritesViewModel(coroutineParams, navigator) of another revision is declared nowhere and
		// nothing asks for one; the favourites sheet's FavoritesViewModel is registered in transportModule (TransportModule37):
		// viewModel {
		// 	FavoritesViewModel(
		// 		coroutineParams = get(),
		// 		navigator = get()
		// 	)
		// }

		factory<FavoriteUiMapper> { (fragment: BaseFragment) ->
			FavoriteUiHelperImpl(fragment)
		}

		// A new instance is built each time `FavoritesView` is requested, so two requests never
		// share edit state. `getFavoriteUseCase` is taken from the resolved `TransportInputs`
		// rather than from its own definition.
		factory<FavoritesView> {
			EditFavoriteViewModelImpl(
				coroutinesParams = get(),
				navigator = get(),
				saveEditFavoriteUseCase = get<SaveEditFavoriteUseCase>(),
				deleteFavoriteUseCase = get<DeleteFavoriteUseCase>(),
				getFavoriteUseCase = get<TransportInputs>().getFavoriteUseCase,
				getAuthStateUseCase = get<GetAuthStateUseCase>()
			)
		}

		// The first dependency is resolved with `PlaceSaveMode.Remote` as its parameter, so its
		// definition must accept that mode. The second is resolved plainly.
		factory { SaveEditFavoriteUseCase(get { parametersOf(PlaceSaveMode.Remote) }, get()) }

		// Waits for its class (favoritedomain.ObserveFavoritesUseCase is declared nowhere):
		// factory { ObserveFavoritesUseCase(get()) }

		factory { DeleteFavoriteUseCase(get(), get()) }

		// Waits for its class (favoritedomain.SetFavoriteUseCase is declared nowhere):
		// factory { SetFavoriteUseCase(get()) }

		// The place screen (CreateMyPlaceFragment) passes its place (its navigation argument) as the one parameter; the
		// SavedStateHandle is the view model's own. Its location view model is resolved with CenterOnStart.
		viewModel { (myPlace: MyPlace) ->
			CreateMyPlaceViewModel(
				coroutinesParams = get(),
				analytics = get(),
				state = get(),
				appScope = get(),
				navigator = get(),
				currentLocationViewModel = get { parametersOf(LocationBehavior.CenterOnStart) },
				myPlace = myPlace,
				createMyPlaceUseCase = get(),
				searchPlaceUseCase = get(),
				getPlaceFromCoordinatesUseCase = get<UserInputs>().myPlaceCoordinatesSearch,
				deleteMyPlaceUseCase = get(),
				remoteConfigDataSource = get(),
				intentEmitter = get(),
				getPlaceFromPlaceIdUseCase = get<UserInputs>().myPlaceIdSearch
			)
		}

		// A new instance per request, injected into `CreateMyPlaceViewModel` through its untyped
		// `createMyPlaceUseCase = get()`.
		factory {
			CreateMyPlaceUseCase(
				repository = get()
			)
		}

		// Combines the remote search source with the current location state.
		// `CreateMyPlaceViewModel` receives it through its untyped `searchPlaceUseCase = get()`.
		factory {
			SearchPlaceUseCase(
				remoteSearchDataSource = get(),
				currentLocationState = get()
			)
		}

		// A new instance per request, injected into `CreateMyPlaceViewModel` as
		// `deleteMyPlaceUseCase`.
		factory {
			DeleteMyPlaceUseCase(
				repository = get()
			)
		}

		// A new instance per request, requested by `MyPlacesViewModel` by its explicit type.
		factory {
			InitMyPlacesUseCase(
				favoriteAddressRepository = get()
			)
		}

		// Needs three repositories: favourite addresses, favourites and places.
		factory {
			SyncUserDataUseCase(
				favoriteAddressRepository = get(),
				favoriteRepository = get(),
				placesRepository = get()
			)
		}

		// The profile: the user from the stored token's claims, logout and account deletion; after
		// either, home (nav_to_home). The SavedStateHandle is the view model's own.
		viewModel {
			// The home directions are built here from `R.id.nav_to_home`, and the other arguments
			// are resolved from the container.
			MyProfileViewModel(
				coroutinesParams = get(),
				getUserInfoUseCase = object : UseCase<Unit, Flow<UserInfo>> {
					// The repository is looked up on every invoke. The cast requires the bound
					// `AuthRepository` to be an `AuthenticationRepositoryImpl`; any other binding
					// throws a `ClassCastException` at this call.
					override fun invoke(params: Unit) = (get<AuthRepository>() as AuthenticationRepositoryImpl).getUserInfo()
				},
				logoutUseCase = get<LogoutUseCase>(),
				homeDirections = ActionOnlyNavDirections(R.id.nav_to_home),
				navigator = get(),
				intentEmitter = get(),
				refreshTokenUseCase = get(),
				deleteUserAccountUseCase = get(),
				state = get()
			)
		}

		// Waits for its class (favoriteaddress.UserInfoUseCase is declared nowhere):
		// factory { UserInfoUseCase(userFavoriteAddressRepository = get()) }

		// Send Comment
		factory { SendCommentUseCase(get()) }
		// `StringQualifier("userApi")` selects the definition registered under that name. An
		// unnamed user API definition would not match.
		factory<SendCommentDataSource> { SendCommentDataSourceImpl(userApi = get(StringQualifier("userApi"))) }

		// Registered only under `ChannelResultUseCase`, so requesting the implementation type
		// directly does not find it.
		factory<ChannelResultUseCase> { SendFirebaseMessagingTokenUseCaseImpl(get(), get()) }
		// Bound to `ApiFetcher` and built on the `"userApi"`-qualified user API, the same one the
		// send-comment and account sources use.
		factory<ApiFetcher> { FirebaseMessagingTokenRemoteDataSourceImpl(userApi = get(StringQualifier("userApi"))) }

		// Delete user
		factory { DeleteUserAccountUseCase(get()) }
		// Bound to `UserAccountDataSource`, the type `DeleteUserAccountUseCase` receives through
		// its untyped `get()` above.
		factory<UserAccountDataSource> { UserAccountDataSourceImpl(userApi = get(StringQualifier("userApi"))) }
	}

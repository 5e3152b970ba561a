package com.ixvolix.user.di

import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.user.createmyplace.domain.CreateMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.DeleteMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.SearchPlaceUseCase
import com.ixvolix.user.createmyplace.ui.CreateMyPlaceViewModel
import com.ixvolix.user.favorites.domain.DeleteFavoriteUseCase
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import com.ixvolix.user.favorites.ui.EditFavoriteViewModelImpl
import com.ixvolix.user.favorites.ui.FavoriteUiHelperImpl
import com.ixvolix.user.firebase.FirebaseMessagingTokenRemoteDataSourceImpl
import com.ixvolix.user.firebase.SendFirebaseMessagingTokenUseCaseImpl
import com.ixvolix.user.places.domain.InitMyPlacesUseCase
import com.ixvolix.user.places.domain.SaveMyPlacesUseCase
import com.ixvolix.user.places.domain.SyncUserDataUseCase
import com.ixvolix.user.places.ui.MyPlacesViewModel
import com.ixvolix.user.profile.MyProfileViewModel
import com.ixvolix.user.profile.data.UserAccountDataSourceImpl
import com.ixvolix.user.profile.domain.DeleteUserAccountUseCase
import com.ixvolix.user.sendcomment.data.SendCommentDataSourceImpl
import com.ixvolix.user.sendcomment.domain.SendCommentUseCase
import com.ixvolix.user.sendcomment.ui.SendCommentViewModel
import contact.ContactUrlsFetcher
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import favoriteaddress.FavoriteAddressUseCase
import favoriteaddress.UserInfoUseCase
import favoritedomain.ObserveFavoritesUseCase
import favoritedomain.SetFavoriteUseCase
import favoritesui.FavoritesViewModel
import firebasetoken.FirebaseMessagingTokenRemoteDataSource
import messaging.SendFirebaseMessagingTokenUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import sendcomment.SendCommentDataSource
import useraccount.UserAccountDataSource
import app.state.UserInputs

/**
 * Factories build a new instance on every get(). Several definitions call get<UserInputs>(), so a
 * UserInputs binding must be present in the loaded modules.
 */
val userModule = module {
		factory {
			FavoriteAddressUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		factory {
			SaveMyPlacesUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		viewModel {
			MyPlacesViewModel(
				savedStateHandle = get(),
				tracker = get(),
				backNavigation = get(),
				myPlacesNavigation = get<UserInputs>().myPlaces,
				coroutineParams = get(),
				observeFavoritesUseCase = get<FavoriteAddressUseCase>(),
				saveMyPlacesUseCase = get<SaveMyPlacesUseCase>(),
				searchPlaceUseCase = get<InitMyPlacesUseCase>()
			)
		}

		// Callers must pass a SendCommentComingFromScreen through parametersOf; Koin reads
		// definition parameters by position, so resolving this without it throws. The
		// SavedStateHandle here is a new empty one built in place, not resolved from Koin.
		viewModel { (sendCommentComingFromScreen: SendCommentComingFromScreen) ->
			SendCommentViewModel(
				frontCoroutinesParams = get(),
				tracker = get(),
				backNavigation = get<UserInputs>().backNavigation,
				contactUrlsFetcher = get<ContactUrlsFetcher>(),
				sendCommentNavigation = get<UserInputs>().feedbackSentNavigation,
				navigator = get(),
				errorMapper = get(),
				savedStateHandle = SavedStateHandle(),
				useCase = get<SendCommentUseCase>(),
				comingFromScreen = sendCommentComingFromScreen,
				appConfigSource = get()
			)
		}

		viewModel {
			FavoritesViewModel(
				coroutineParams = get(),
				navigator = get()
			)
		}

		// The helper is bound to the fragment passed as the parameter. Being a factory, each
		// resolution builds a new helper for whichever fragment is given.
		factory<FavoriteUiMapper> { (fragment: BaseFragment) ->
			FavoriteUiHelperImpl(fragment)
		}

		// Registered as a plain factory rather than viewModel, so every resolution returns a fresh
		// instance not kept in a ViewModelStore.
		factory<FavoritesView> {
			EditFavoriteViewModelImpl(
				coroutineParams = get(),
				navigator = get(),
				saveEditFavoriteUseCase = get<SaveEditFavoriteUseCase>(),
				deleteFavoriteUseCase = get<DeleteFavoriteUseCase>(),
				observeFavoriteUseCase = get<ObserveFavoritesUseCase>(),
				backNavigation = get<UserInputs>().backNavigation
			)
		}

		// Only the first dependency is resolved with PlaceSaveMode.Remote, so edits from this use
		// case go through the remote save mode.
		factory { SaveEditFavoriteUseCase(get { parametersOf(PlaceSaveMode.Remote) }, get()) }

		factory { ObserveFavoritesUseCase(get()) }

		factory { DeleteFavoriteUseCase(get(), get()) }

		factory { SetFavoriteUseCase(get()) }

		// Parameters are destructured by position, so callers must pass the SavedStateHandle first
		// and the MyPlace second. Its location view model is resolved with CenterOnStart.
		viewModel { (savedStateHandle: SavedStateHandle, myPlace: MyPlace) ->
			CreateMyPlaceViewModel(
				coroutineParams = get(),
				tracker = get(),
				savedStateHandle = savedStateHandle,
				appScope = get(),
				navigator = get(),
				locationViewModel = get { parametersOf(LocationBehavior.CenterOnStart) },
				myPlace = myPlace,
				createMyPlaceUseCase = get(),
				searchPlaceUseCase = get(),
				getPlaceFromCoordinatesUseCase = get<UserInputs>().myPlaceCoordinatesSearch,
				deleteMyPlaceUseCase = get(),
				remoteConfigDataSource = get(),
				errorMapper = get(),
				getPlaceFromPlaceIdUseCase = get<UserInputs>().myPlaceIdSearch
			)
		}

		factory {
			CreateMyPlaceUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		factory {
			SearchPlaceUseCase(
				repository = get(),
				currentLocationState = get()
			)
		}

		factory {
			DeleteMyPlaceUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		factory {
			InitMyPlacesUseCase(
				userFavoriteAddressRepository = get()
			)
		}

		factory {
			SyncUserDataUseCase(
				userFavoriteAddressRepository = get(),
				favoriteStore = get(),
				recentSearchRepository = get()
			)
		}

		// Callers must supply the SavedStateHandle as the single definition parameter.
		viewModel { (savedStateHandle: SavedStateHandle) ->
			MyProfileViewModel(
				coroutineParams = get(),
				authStateUseCase = get<UserInputs>().authState,
				logoutUseCase = get<UserInputs>().logoutUseCase,
				homeNavigation = get<UserInputs>().getHomeDirections,
				userProfileNavigation = get(),
				errorMapper = get(),
				refreshTokenUseCase = get(),
				deleteUserAccountUseCase = get(),
				savedStateHandle = savedStateHandle
			)
		}

		factory { UserInfoUseCase(userFavoriteAddressRepository = get()) }

		// Send Comment
		factory { SendCommentUseCase(get()) }
		// The "userApi" qualifier must match the name under which that API is declared; a lookup
		// by type alone would not find this named binding.
		factory<SendCommentDataSource> { SendCommentDataSourceImpl(userApi = get(StringQualifier("userApi"))) }

		factory<SendFirebaseMessagingTokenUseCase> { SendFirebaseMessagingTokenUseCaseImpl(get(), get()) }
		factory<FirebaseMessagingTokenRemoteDataSource> { FirebaseMessagingTokenRemoteDataSourceImpl(userApi = get(StringQualifier("userApi"))) }

		// Delete user
		factory { DeleteUserAccountUseCase(get()) }
		factory<UserAccountDataSource> { UserAccountDataSourceImpl(userApi = get(StringQualifier("userApi"))) }
	}

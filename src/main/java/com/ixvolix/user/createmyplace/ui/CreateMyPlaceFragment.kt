package com.ixvolix.user.createmyplace.ui

import android.os.Bundle
import androidx.activity.addCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.binding
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.bindSheet
import com.ixvolix.commons.ui.bottomsheet.moveWithBottomSheet
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.commons.utils.applyInsets
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.user.databinding.BottomSheetCreateMyPlaceBinding
import com.ixvolix.user.databinding.FragmentCreateMyPlaceBinding
import com.ixvolix.user.databinding.LayoutCreatePlaceBinding
import com.ixvolix.user.databinding.LayoutSearchDirectionBinding
import com.ixvolix.user.databinding.LayoutSelectDirectionBinding
import com.ixvolix.user.databinding.LayoutShowDetailBinding
import kotlinx.coroutines.launch
import location.CurrentLocationUIHelper
import navigation.NavArguments
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

class CreateMyPlaceFragment : BaseFragment(R.layout.fragment_create_my_place) {

	var mapView: MapView? = null
		private set

	private val bindingDelegate = binding(FragmentCreateMyPlaceBinding::bind)
	private val binding: FragmentCreateMyPlaceBinding
		get() = bindingDelegate.getValue(this, ::binding)
	val viewModel: CreateMyPlaceViewModel by stateViewModel(
		parameters = { parametersOf(navArguments.arguments) }
	)
	override val screenSpec: CreateMyPlaceViewModel get() = viewModel

	private val currentLocationUiHelper by inject<CurrentLocationUIHelper> {
		parametersOf(
			this,
			viewModel
		)
	}

	var insets: Insets = Insets.NONE

	private val navArguments by inject<NavArguments> {
		parametersOf(this)
	}

	/**
	 * This cast throws if the sheet root's behavior is not a MultiPositionSheetBehavior.
	 */
	private val bottomSheetBehavior
		get() = (binding.bottomSheet.bottomSheetRoot.layoutParams as CoordinatorLayout.LayoutParams).behavior as MultiPositionSheetBehavior<View>

	/**
	 * Back is always consumed here; cancel() decides what happens next.
	 */
	fun handleBackPressed(): Boolean {
		viewModel.cancel()
		return true
	}

	/**
	 * The map state is saved here; mapView is cleared when the view is destroyed, so later camera
	 * commands skip the map until the view is created again.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		mapView?.onSaveInstanceState(outState)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		mapView = null
	}

	override fun onLowMemory() {
		super.onLowMemory()
		mapView?.onLowMemory()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		mapView = binding.map.also {
			// A fixed starting camera at zoom 16, set before onCreate. A CreateMyPlace navigation
			// command later replaces it.
			it.moveCameraWithoutPadding(MapLatLng(41.38702, 2.170043), 16F)
			// This takes the fragment's lifecycle, not viewLifecycleOwner's, so the map follows
			// the fragment.
			it.onCreate(savedInstanceState, this@CreateMyPlaceFragment.lifecycle)
		}

		with(viewLifecycleOwner) {
			lifecycleScope.launch {
				// Collection pauses below STARTED and resumes on return, so commands sent while
				// stopped may be seen late or not at all.
				viewModel.startNavigationCommand.flowWithLifecycle(lifecycle).collect { command ->
					if (command is StartNavigationCommand.CreateMyPlace) {
						mapView?.moveCamera(command.center, command.zoom)
					}
				}
			}
		}

		with(viewLifecycleOwner) {
			lifecycleScope.launch {
				viewModel.containerVisibility.flowWithLifecycle(lifecycle).collect { visibility ->
					binding.selectionPin.setVisibility(visibility)
				}
			}
		}

		// Toolbar
		val sheet = binding.bottomSheet.bottomSheetRoot
		val sheetBinding = sheet.bindSheet(BottomSheetCreateMyPlaceBinding::bind, R.id.title)
		sheetBinding.title.bindText(viewModel.title)
		sheetBinding.title.bindVisibility(viewModel.isTitleVisible)

		// Swaps the sheet content for each screen state
		with(viewLifecycleOwner) {
			lifecycleScope.launch {
				viewModel.state.flowWithLifecycle(lifecycle).collect { state ->
					when (state) {
						// Creating and editing share one layout. Any other state keeps the current
						// sheet content.
						MyPlaceState.CreateNew, MyPlaceState.EditExisting -> changeToCreatePlace(sheetBinding)
						MyPlaceState.SearchAddress -> changeToSearchDirection(sheetBinding)
						MyPlaceState.SelectAddressOnMap -> changeToSelectDirection(sheetBinding)
						MyPlaceState.ShowDetail -> changeToShowDetail(sheetBinding)
						else -> Unit
					}
				}
			}
		}

		mapView?.let { map ->
			with(viewLifecycleOwner) {
				lifecycleScope.launch {
					map.cameraEvents.flowWithLifecycle(lifecycle).collect { event ->
						binding.selectionPin.isSelected = event is CameraMoved
					}
				}
			}
		}

		binding.selectionPin.bindVisibility(viewModel.isSelectionPinVisible)

		// Stays out: another revision's navigation commands (NavigationCommand.ToSearch, AdaptivityContainer), declared
		// nowhere; the sheet follows the screen state (below) instead.
		// Navigation
		// with(viewLifecycleOwner) {
			// lifecycleScope.launch {
				// viewModel.mainNavigationCommand.flowWithLifecycle(lifecycle).collect { command ->
					// if (command is NavigationCommand.ToSearch) {
						// AdaptivityContainer.setBottomSheetVisible(true)
					// }
				// }
			// }
		// }

		// BottomSheet
		val behavior = bottomSheetBehavior
		// The behavior is initialised before the buttons follow it and before position callbacks
		// are added.
		// Stays out: another revision's sheet set-up (init, addPositionCallback, onSheetStateChanged), declared nowhere.
		// behavior.init(binding.root, binding.map)
		binding.movingButtonsLayout.moveWithBottomSheet(behavior)
		// behavior.addPositionCallback { position ->
			// viewModel.onSheetStateChanged(position, binding.closeButton)
		// }

		// Tapping the sheet root cancels, the same as back.
		sheet.setDebouncedClickListener {
			viewModel.cancel()
		}

		// Stays out: another revision's insets helper (applyInsets with a click action); the close button's click is set below.
		// Back Button
		// binding.closeButton.applyInsets(setOf(7, 8)) {
			// viewModel.cancel()
		// }

		// Stays out: the bottom actions of another revision's screen (a places tab, create and edit headers), declared nowhere.
		// Bottom Actions
		// with(viewLifecycleOwner) {
			// lifecycleScope.launch {
				// viewModel.bottomActions.flowWithLifecycle(lifecycle).collect { debounce ->
					// val (canCreate, pill, bottomNavigationTab, _, isLoading) = debounce.value
					// The places tab drives the create header and any other tab drives the edit
					// header. The header is busy while loading or while a pill is shown.
					// if (bottomNavigationTab == R.id.menu_places) {
						// binding.bottomSheet.header.createMyPlace
					// } else {
						// binding.bottomSheet.header.editMyPlace
					// }.updateBindingHeader(canCreate, isLoading or (pill != null))
				// }
			// }
		// }

		binding.locationButton.setDebouncedClickListener {
			currentLocationUiHelper.requestLocationPermission()
		}

		binding.closeButton.setDebouncedClickListener { viewModel.cancel() }

		with(viewLifecycleOwner) {
			lifecycleScope.launch {
				viewModel.closeButtonIcon.flowWithLifecycle(lifecycle).collect { iconRes ->
					binding.closeButton.setImageResource(iconRes)
				}
			}
		}

		// The map is attached before the button and before onViewCreated.
		currentLocationUiHelper.init(binding.map)
		currentLocationUiHelper.initButton(binding.locationButton)
		currentLocationUiHelper.onViewCreated()

		// Back goes to the screen's own back handling (handleBackPressed).
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { handleBackPressed() }
	}

	private fun changeToCreatePlace(sheetBinding: BottomSheetCreateMyPlaceBinding) {
		setSheetContent(sheetBinding, LayoutCreatePlaceBinding::inflate, AnchorBehaviorUpdater, CreatePlaceSheetSetup(this))
	}

	private fun changeToSearchDirection(sheetBinding: BottomSheetCreateMyPlaceBinding) {
		setSheetContent(sheetBinding, LayoutSearchDirectionBinding::inflate, ExpandSearchSheet, SearchDirectionSheetUpdater(this))
	}

	private fun changeToSelectDirection(sheetBinding: BottomSheetCreateMyPlaceBinding) {
		setSheetContent(sheetBinding, LayoutSelectDirectionBinding::inflate, AnchorBehaviorUpdater, SelectDirectionSheetUpdater(this))
	}

	private fun changeToShowDetail(sheetBinding: BottomSheetCreateMyPlaceBinding) {
		setSheetContent(sheetBinding, LayoutShowDetailBinding::inflate, ShowDetailAnchorUpdater, ChangeToShowDetail3(this))
	}

	// Replaces the sheet content with a fresh binding and updates the behavior once laid out
	private fun <T : ViewBinding> setSheetContent(
		sheetBinding: BottomSheetCreateMyPlaceBinding,
		inflate: (LayoutInflater, ViewGroup, Boolean) -> T,
		onBehavior: (MultiPositionSheetBehavior<*>) -> Unit,
		onContent: (T) -> Unit
	) {
		// Starting the transition before the swap lets both the removal and the new view animate.
		TransitionManager.beginDelayedTransition(sheetBinding.container, null)
		sheetBinding.container.removeAllViews()
		// With attachToParent true, the inflated layout is added straight into the container.
		onContent(inflate(layoutInflater, sheetBinding.container, true))
		// The 100 ms delay runs onBehavior after the new content has had a chance to lay out.
		sheetBinding.root.postDelayed({ onBehavior(bottomSheetBehavior) }, 100L)
	}

	fun AppCompatImageView.applyAddressIcon(color: AddressColors?, icon: AddressIcon?) {
		// A null colour clears the tint. A null icon keeps the current image.
		if (color == null) {
			background.setTintList(null)
		} else {
			background.setTint(color.color)
		}
		if (icon == null) return
		this.setImageResource(icon.getIconRes())
	}
}

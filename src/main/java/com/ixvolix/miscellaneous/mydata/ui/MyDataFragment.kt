/*
 * Builds the "my data" screen, setting each row's header title from a string resource. Debounced
 * click listeners send the shared MainNavViewModel's navigator to the profile, favourite places or
 * interests directions, or back. The unsubscribe row only receives a title here, with no listener.
 */
package com.ixvolix.miscellaneous.mydata.ui

import android.os.Bundle
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBelowStatusBar
import databinding.FragmentMyDataBinding
import extensions.viewBinding
import app.navigation3.MainNavViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import coroutine.lifecycle.ScopedViewModel

class MyDataFragment : BaseFragment(R.layout.fragment_my_data) {

    /**
     * Koin's stateViewModel supplies the view model with a SavedStateHandle, created lazily on
     * first access.
     */
    private val viewModel: MainNavViewModel by stateViewModel()

    /**
     * The binding is produced by FragmentMyDataBinding::bind on the fragment's view, so it is read
     * only once that view exists, as in onViewCreated.
     */
    private val binding by viewBinding(FragmentMyDataBinding::bind)

    /**
     * screenSpec hands BaseFragment the same navigation view model that the click listeners use.
     */
    override val screenSpec: ScopedViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBelowStatusBar()

        binding.myDataHeader.headerTitle.text = requireContext().getString(R.string.misc_my_data_title)
        binding.myProfile.headerTitle.text = requireContext().getString(R.string.misc_my_data_profile_item_title)
        binding.featuredPlaces.headerTitle.text =
            requireContext().getString(R.string.misc_my_data_favourite_places_item_title)
        // This listener is attached to the row's layout view, whereas the other rows attach theirs
        // to root.
        binding.featuredPlaces.layout.setDebouncedClickListener {
            viewModel.navigator.navigate(viewModel.myPlacesDirections)
        }
        binding.customizeMyInterests.headerTitle.text =
            requireContext().getString(R.string.misc_my_data_customize_interests_item_title)
        binding.unsubscribe.headerTitle.text =
            requireContext().getString(R.string.misc_my_data_unsubscribe_item_title)

        // The header's back button pops the navigator's back stack instead of opening a direction.
        binding.myDataHeader.backButton.setDebouncedClickListener {
            viewModel.navigator.navigateBack()
        }
        binding.customizeMyInterests.root.setDebouncedClickListener {
            viewModel.navigator.navigate(viewModel.myInterestDirections)
        }

        binding.myProfile.root.setDebouncedClickListener {
            viewModel.navigator.navigate(viewModel.myProfileDirections)
        }
    }
}

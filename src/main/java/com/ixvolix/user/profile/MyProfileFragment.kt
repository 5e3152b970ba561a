/*
 * Shows the user's first name, last name and email, and offers logout, edit-profile,
 * delete-account and back actions. Every click is forwarded to the view model, which is exposed as
 * screenSpec, and the screen draws only what that view model's flows emit. User info is collected
 * in the view's lifecycle scope. The loading flows drive both the progress view and whether the
 * buttons are enabled.
 */
package com.ixvolix.user.profile

import app.ui.common.setAccessibilityRole
import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import extensions.viewBinding
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.user.databinding.FragmentMyProfileBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class MyProfileFragment : BaseFragment(R.layout.fragment_my_profile) {
    private val binding: FragmentMyProfileBinding by viewBinding(FragmentMyProfileBinding::bind)

    private val viewModel: MyProfileViewModel by stateViewModel()

    /**
     * This is a getter, so it reads the loading flow's current value on every access rather than
     * once.
     */
    override val isSwipeEnabled: Boolean get() = screenSpec.isLoadingFlow.value

    override val screenSpec: MyProfileViewModel
        get() = viewModel

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the view model is notified each time the screen returns to the
        // foreground.
        screenSpec.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setup screen insets
        val mainScrollableView = binding.root
        mainScrollableView.drawBetweenSystemBars()

        val binding = this.binding

        // update user info
        val userInfoFlow = screenSpec.userInfoFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle pauses collection when the view drops below STARTED. The
            // viewLifecycleOwner scope cancels it when the view is destroyed, so no updates reach
            // a dead binding.
            userInfoFlow.flowWithLifecycle(lifecycleOwner.lifecycle).collect { userInfo ->
                binding.nameTextview.setText(userInfo.firstName)
                binding.lastnameTextview.setText(userInfo.lastName)
                binding.emailTextview.setText(userInfo.email)
            }
        }

        // setup logout button
        val mainScreenLogout = binding.logoutButton
        mainScreenLogout.setDebouncedClickListener {
            screenSpec.onLogoutClicked()
        }
        // All four buttons bind to the same not-loading flow, so they share one enabled state.
        mainScreenLogout.bindIsEnabled(screenSpec.isNotLoadingFlow)

        // setup edit profile button
        val editProfileButton = binding.editProfileButton
        editProfileButton.setDebouncedClickListener {
            // accountUrl is read at click time and emitted as a web-link intent through the view
            // model.
            screenSpec.emitIntent(IntentData.WebLink(screenSpec.accountUrl))
        }
        editProfileButton.bindIsEnabled(screenSpec.isNotLoadingFlow)
        editProfileButton.setAccessibilityRole(ViewRole.ExternalLink)

        // setup delete user account button
        val deleteUserAccountButton = binding.deleteUserAccountButton
        deleteUserAccountButton.setDebouncedClickListener {
            screenSpec.onDeleteUserAccountButtonClicked()
        }
        deleteUserAccountButton.bindIsEnabled(screenSpec.isNotLoadingFlow)

        // setup header
        val backButton = binding.myProfileHeader.backButton
        backButton.setDebouncedClickListener { screenSpec.onBackClicked() }
        backButton.bindIsEnabled(screenSpec.isNotLoadingFlow)
        binding.myProfileHeader.headerTitle.text =
            requireContext().getString(R.string.user_profile_title)

        // setup loading state
        binding.loading.bindIsVisible(screenSpec.isLoadingFlow)
    }

}

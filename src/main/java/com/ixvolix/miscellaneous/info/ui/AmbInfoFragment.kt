/*
 * Shows an app information screen with a back header, a contact entry, a rate-us entry and a share
 * entry, each wired to a debounced click handler. All actions go through the Koin-provided
 * LegalInfoViewModel: navigation uses its navigator, and external actions are sent as IntentData
 * through its intent emitter.
 */
package com.ixvolix.miscellaneous.info.ui

import android.os.Bundle
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBelowStatusBar
import com.ixvolix.miscellaneous.databinding.FragmentMobilityBinding
import extensions.viewBinding
import app.navigation2.LegalInfoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import coroutine.lifecycle.ScopedViewModel

@Suppress("MemberVisibilityCanBePrivate")
class AmbInfoFragment : BaseFragment(R.layout.fragment_mobility) {

    /**
     * The lambda receives the fragment's root view and binds the generated layout class to it.
     */
    private val binding by viewBinding { binding -> FragmentMobilityBinding.bind(binding) }
    private val viewModel by viewModel<LegalInfoViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBelowStatusBar()
        binding.apply {
            header.headerTitle.setText(R.string.commons_app_name)
            contactAmb.headerTitle.setText(R.string.commons_contact_amb)
            rateUs.menuTitleLink.setText(R.string.misc_info_rate_us_item_title)
            shareTheApp.menuTitleLink.setText(R.string.misc_info_share_app_item_title)

                // Click listeners are set after the titles, all within the same binding scope.
                header.backButton.setDebouncedClickListener {
                    viewModel.navigator.navigateBack()
                }
                contactAmb.root.setDebouncedClickListener {
                    viewModel.navigator.navigate(viewModel.contactDirections)
                }
                rateUs.root.setDebouncedClickListener {
                    // A null slug becomes an empty string through orEmpty, so PlayStorePage always
                    // receives a non-null value.
                    viewModel.intentEmitter.emitIntent(IntentData.PlayStorePage(viewModel.configProvider.getSlug().orEmpty()))
                }
                shareTheApp.root.setDebouncedClickListener {
                    viewModel.intentEmitter.emitIntent(IntentData.ShareApp)
                }
            }
    }

    /**
     * Hands BaseFragment the same view model instance the click handlers use.
     */
    override val screenSpec: ScopedViewModel
        get() = viewModel
}

/*
 * Shows the wizard's last page, where the user either logs in or skips, and both choices close the
 * wizard. The page's WizardTransportViewModel is built with a WizardFlowSharedViewModel as its
 * parameter. That shared view model is scoped to the wizard_graph back-stack entry, so it is the
 * instance that holds the selections made on the earlier wizard pages. Each button calls
 * onCloseWizard with a different flag and logs its own analytics event.
 */
package com.ixvolix.miscellaneous.wizard

import app.analytics2.AppAnalyticsEvent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.miscellaneous.databinding.FragmentWizardLoginBinding
import extensions.viewBinding
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import coroutine.lifecycle.ScopedViewModel
import app.wizard.transport.WizardTransportViewModel

class WizardLoginFragment : BaseFragment(R.layout.fragment_wizard_login) {

    private val binding by viewBinding(FragmentWizardLoginBinding::bind)

    private val viewModel by viewModel<WizardTransportViewModel> {
        // This is resolved only when Koin builds the parameters. getBackStackEntry throws if
        // wizard_graph is not on the back stack, so this fragment must be shown inside that graph.
        val flowViewModel by lazy(LazyThreadSafetyMode.NONE) {
            val parameters = { parametersOf(this@WizardLoginFragment) }
            val entry = findNavController().getBackStackEntry(R.id.wizard_graph)
            getViewModel<WizardFlowSharedViewModel>(null, { entry }, null, parameters)
        }
        parametersOf(flowViewModel)
    }

    override val screenSpec: ScopedViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBetweenSystemBars()
        binding.apply {
            loginButton.setDebouncedClickListener {
                viewModel.run {
                    // onCloseWizard only launches coroutines and returns, so the analytics event
                    // is logged right away and does not wait for the wizard to close.
                    flowViewModel.onCloseWizard(true)
                    analytics.onEvent(AppAnalyticsEvent.LoginRegisterClickEvent)
                }
            }
            skipButton.setDebouncedClickListener {
                viewModel.run {
                    // Passing false tells the controller the user skipped login, which is the
                    // opposite of the true sent by the login button.
                    flowViewModel.onCloseWizard(false)
                    analytics.onEvent(AppAnalyticsEvent.LoginSkipClickEvent)
                }
            }
            // The casts throw if the header layout's views are not a TextView and an ImageView.
            header.run {
                (pageCount as TextView).text = "4/4"
                (closeButton as ImageView).hide()
            }
        }
    }

}

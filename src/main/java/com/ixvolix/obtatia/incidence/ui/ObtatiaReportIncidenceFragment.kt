/*
 * Hosts a Compose screen inside a view-based fragment. On view creation it records a screen event,
 * then renders ObtatiaReportIncidenceScreen inside AmbTheme with the view model. Koin's
 * stateViewModel builds that view model lazily from an ObtatiaId wrapping the injected navigation
 * argument, and the base class receives the same instance through screenSpec.
 */
package com.ixvolix.obtatia.incidence.ui

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.analytics.ScreenEvent
import extensions.viewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.compose.AmbTheme
import com.ixvolix.obtatia.databinding.FragmentObtatiaReportIncidenceBinding
import coroutine.lifecycle.ScopedViewModel
import incidence.PicmiIncidenceIdHolder as PicmiReportIncidenceFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import tracking.Tracker

class ObtatiaReportIncidenceFragment : BaseFragment(layoutId = R.layout.fragment_obtatia_report_incidence) {

    private val binding by viewBinding(FragmentObtatiaReportIncidenceBinding::bind)

    // Navigation arguments are resolved through Koin with this fragment as parameter.
    private val navArgs: PicmiReportIncidenceFragmentArgs by inject { parametersOf(this) }
    private val tracker: Tracker by inject()
    /**
     * Built lazily on first access, wrapping the navigation argument in ObtatiaId.
     */
    private val viewModel: ObtatiaReportIncidenceViewModel by stateViewModel { parametersOf(ObtatiaId(navArgs.obtatiaId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tracker.onScreen(ScreenEvent.ReportIncidence)
        // The composition is disposed with the fragment's view lifecycle, not the fragment's own,
        // so it is rebuilt whenever the view is recreated.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            AmbTheme {
                ObtatiaReportIncidenceScreen(viewModel)
            }
        }
    }

    /**
     * Reading this property creates the view model if nothing has accessed it yet.
     */
    override val screenSpec: ScopedViewModel
        get() = viewModel
}

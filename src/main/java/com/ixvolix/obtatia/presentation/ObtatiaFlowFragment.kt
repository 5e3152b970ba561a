/*
 * Hosts the Obtatia flow as a Compose screen inside a fragment layout. The navigation stored under
 * "state" in the arguments is passed, together with the fragment, as parameters to a state-aware
 * view model, which both the screen and screenSpec use. Analytics finish when the fragment, not
 * its view, is destroyed. Reading isSwipeEnabled sends a back or close action to the view model.
 */
package com.ixvolix.obtatia.presentation

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ixvolix.belvotra.R
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.compose.AmbTheme
import com.ixvolix.obtatia.screens.ObtatiaFlowScreen
import fa.FragmentObtatiaFlowBinding
import obtatia.flow.ObtatiaFlowView
import coroutine.lifecycle.ScopedViewModel
import com.ixvolix.obtatia.presentation.ObtatiaUserConfiguration as Stop2
import extensions.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

class ObtatiaFlowFragment : BaseFragment(R.layout.fragment_obtatia_flow) {

    private val binding by viewBinding(FragmentObtatiaFlowBinding::bind)

    /**
     * Throws if the arguments lack a parcelable under "state"; the lazy read delays that until the
     * view model or screen first needs it.
     */
    private val navigation: ObtatiaNavigation by lazy {
        arguments?.getParcelable<ObtatiaNavigation>("state")!!
    }

    private val analytics: ObtatiaFlowView by inject()

    private val viewModel: ObtatiaFlowViewModel by stateViewModel {
        parametersOf(navigation, this@ObtatiaFlowFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        analytics.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.composeView.apply {
            // The composition is disposed when the view's lifecycle ends, so it goes away with the
            // view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AmbTheme {
                    // Only ObtatiaNavigation.New carries a location; other navigations pass null.
                    ObtatiaFlowScreen(viewModel, (navigation as? ObtatiaNavigation.New)?.location)
                }
            }
        }
    }

    override val screenSpec: ScopedViewModel get() {
        return viewModel
    }

    override val isSwipeEnabled: Boolean get() {
        // While a location is being edited, go back from editing instead of closing the flow
        when ((viewModel.choosingLocationState.value as? Stop2.Choosing)?.state) {
            is ChoosingLocationState.Editing -> viewModel.onGoBackEditLocation()
            else -> viewModel.onCloseObtatiaFlow()
        }
        // Every read of this property runs one of the two actions above and still reports swiping
        // as enabled.
        return true
    }
}

/*
 * Shows a wizard step where the user picks transport types as chips in a flexbox-laid-out list,
 * with shared-service groups each holding their own nested chip list. The screen's view model is
 * built from the wizard graph's shared view model plus the mode from the navigation arguments, and
 * the list is fed from that view model's navigationEvents flow after mapping through the themed
 * resources. A chip click toggles its id in the view model's transportInterests and reports the
 * change through setTransportInterest, while next and close simply forward to the view model.
 */
package com.ixvolix.miscellaneous.wizard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import tabs.model.TabItem as TransportServiceUi
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.miscellaneous.databinding.FragmentWizardSelectTranportBinding
import com.ixvolix.miscellaneous.databinding.WizardServiceChipBinding
import com.ixvolix.miscellaneous.databinding.WizardServiceGroupBinding
import com.google.android.flexbox.FlexboxLayoutManager
import app.dispatchers.DispatcherProvider
import extensions.map
import extensions.toThemedRes
import extensions.viewBinding
import ui.state.StoreHolder
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import coroutine.lifecycle.ScopedViewModel
import app.wizard.transport.WizardFlowBaseViewModel
import app.wizard.transport.WizardSelectTransportFragmentArgs

class WizardSelectTransportFragment : BaseFragment(R.layout.fragment_wizard_select_tranport) {

    private val binding by viewBinding(FragmentWizardSelectTranportBinding::bind)
    private val navArgs by navArgs<WizardSelectTransportFragmentArgs>()

    // Shared wizard view model, stored in the back stack entry of the wizard navigation graph
    private fun myNavGraphViewModel(): WizardFlowSharedViewModel {
        // getBackStackEntry throws if wizard_graph is not on the back stack, so this fragment has
        // to be reached inside that graph.
        val storeOwner = findNavController().getBackStackEntry(R.id.wizard_graph)
        val state = Bundle()
        // Scoping the view model to the graph's back stack entry lets it outlive this fragment and
        // be shared by other destinations of the same graph; the fragment itself is handed to the
        // Koin definition as a parameter.
        return getViewModel<WizardFlowSharedViewModel>(
            null,
            { storeOwner },
            null,
            { parametersOf(this) }
        )
    }

    /**
     * Resolved lazily, so myNavGraphViewModel and findNavController only run on first access,
     * which happens in onViewCreated once the fragment is attached.
     */
    private val viewModel: WizardFlowBaseViewModel by stateViewModel(parameters = { parametersOf(myNavGraphViewModel(), navArgs.mode) })

    private val services by inject<DispatcherProvider>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBetweenSystemBars()

        binding.nextButton.setDebouncedClickListener { viewModel.onNextClicked() }

        // Subtitle and page counter both come from the mode passed in navigation arguments, so the
        // same fragment serves every mode.
        binding.subtitle.text = resources.getText(navArgs.mode.titleRes)
        binding.header.closeButton.setDebouncedClickListener { viewModel.onBackClicked() }
        binding.header.pageCount.setText(navArgs.mode.progressLabel)

        // flowOn moves only the upstream mapping onto the cpu dispatcher; the diff treats items
        // with equal ids as the same row.
        bindList(binding.list,
            viewModel.navigationEvents.map { resources.toThemedRes().theme.map(it) }
                .flowOn(services.cpu),
            GenericListAdapter(
                getViewType = ::mainListLayout,
                getViewBinding = ::mainListHolder,
                areItemsSame = { a, b -> a.id == b.id },
                onBind = ::onMainListItemBind
            ),
            FlexboxLayoutManager(requireContext()),
            isSwipeEnabled = false
        )

        // Without an item animator, changed rows in Shared mode are redrawn directly instead of
        // with change animations.
        if (navArgs.mode == WizardSelectTransportMode.Shared) {
            binding.list.itemAnimator = null
        }
    }

    override val screenSpec: ScopedViewModel
        get() = viewModel

    /**
     * The returned layout id doubles as the view type passed to mainListHolder.
     */
    private fun mainListLayout(item: TransportServiceUi): Int {
        return when (item) {
            is TransportServiceUi.TransportType -> R.layout.wizard_service_chip
            is TransportServiceUi.SharedService -> R.layout.wizard_service_group
            else -> R.layout.transport_type_item
        }
    }

    /**
     * Only wizard_service_group gets a group binding; every other view type, transport_type_item
     * included, gets a chip binding.
     */
    private fun mainListHolder(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.wizard_service_group -> inflater.inflate(R.layout.wizard_service_group, parent, false)
                .let(WizardServiceGroupBinding::bind)

            else -> WizardServiceChipBinding.inflate(inflater, parent)
        }
    }

    /**
     * Also used by each nested shared-service adapter, so top-level and nested chips look and
     * behave the same.
     */
    fun bindTransportItem(
        binding: WizardServiceChipBinding,
        title: TextWrapper.TranslatedText,
        selected: Boolean,
        id: String,
        ttIcon: ThemedIcon,
        ttColor: ThemedColor
    ) {
        binding.label.text = title.resolve(resources)
        binding.transportType.isSelected = selected
        // The chip's look comes from the item's checked flag, not from transportInterests, so it
        // changes only after the view model emits a new list; removal drops every copy of the id
        // via filterNot, while adding appends one.
        binding.transportType.setDebouncedClickListener {
            if (viewModel.transportInterests.value.contains(id)) {
                viewModel.transportInterests.value = viewModel.transportInterests.value.filterNot { it == id }
                viewModel.setTransportInterest(id, false)
            } else {
                viewModel.transportInterests.value += id
                viewModel.setTransportInterest(id, true)
            }
        }

        // The icon is loaded only when the themed icon resolves to a value.
        ttIcon.resolve(resources)?.let { binding.icon.loadImage(it) }
        // Selected chips get a filled pill, a white label and a white ring on the icon; unselected
        // ones get an outlined pill and a label in the theme colour.
        ttColor.resolve(binding.root.resources)?.let { colorInt ->
            binding.icon.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(colorInt)
                // Stroke width is the display density rounded, roughly one dp, e.g. density 2.75
                // gives 3 px.
                if (selected) setStroke(resources.displayMetrics.density.roundToInt(), Color.WHITE)
            }
            binding.transportType.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Eight values are the x and y radii of the four corners; 100 px each rounds off
                // both ends of any chip up to 200 px tall.
                cornerRadii = floatArrayOf(100f, 100f, 100f, 100f, 100f, 100f, 100f, 100f)
                if (selected) setColor(colorInt) else setStroke(resources.displayMetrics.density.roundToInt(), colorInt)
            }
            binding.label.setTextColor(if (selected) Color.WHITE else colorInt)
        }
    }

    private fun onMainListItemBind(v: TransportServiceUi, b: ViewBinding, p: Int) {
        when {
            b is WizardServiceChipBinding -> {
                // Recycled views may have been hidden by the fallback branch below, so they are
                // shown again before binding.
                b.root.show()
                val tt = v as TransportServiceUi.TransportType
                bindTransportItem(b, tt.name, tt.checked, tt.id, tt.icon, tt.backgroundColor)
            }

            b is WizardServiceGroupBinding -> {
                b.root.show()
                val serviceItem = v as TransportServiceUi.SharedService
                b.sharedTransportIcon.setImageResource(serviceItem.serviceIcon)
                b.sharedTransportTitle.text = serviceItem.name.resolve(resources)
                val sharedServices = serviceItem.servicesList
                b.sharedServiceItems.apply {
                    // The nested RecyclerView is recycled with its row, so an adapter already
                    // attached is reused; adapter and flexbox layout manager are created and set
                    // only the first time.
                    val builtInAdapter =
                        this.adapter as? GenericListAdapter<TransportServiceUi.SharedServiceTransportType, WizardServiceChipBinding>
                            ?: GenericListAdapter<TransportServiceUi.SharedServiceTransportType, WizardServiceChipBinding>(
                                getViewBinding = { parent, viewType ->
                                    WizardServiceChipBinding.inflate(
                                        LayoutInflater.from(parent.context),
                                        parent
                                    )
                                },
                                areItemsSame = { a, b -> a.id == b.id },
                                onBind = { v, b, p ->
                                    bindTransportItem(
                                        b,
                                        v.name,
                                        v.checked,
                                        v.id,
                                        v.icon,
                                        v.backgroundColor
                                    )
                                }
                            ).also {
                                adapter = it
                                layoutManager =
                                    FlexboxLayoutManager(context)
                            }
                    // Diffing by id updates only the nested chips whose content changed.
                    builtInAdapter.submitList(sharedServices)
                }
            }

            else -> {
                // Items with no matching binding stay in the list but are not visible.
                b.root.hide()
            }
        }
    }
}

/*
 * Builds a screen of transport lines split into tabbed pages: a header with a back button, a
 * search field bound both ways to the view model's query flow, a pager of pages that each hold a
 * list, and tabs labelled from each page's tab type. Each page is a TabData whose prideTix items
 * feed a nested list adapter. The item's subclass picks a layout id, the layout id picks a
 * binding, and the binding's type picks how the row is filled. The view model supplies the tabs,
 * navigation, analytics and the line detail destination for every step.
 */
package com.ixvolix.miscellaneous.lines.ui

import app.ui.common.setAccessibilityRole
import app.ui.common.setNavigateToDetailDescription
import app.analytics2.AppAnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import app.binding.PrideTixEmptyBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setOnFocusChange
import app.transit.tabs.TransportTabItem as GenericListItem
import com.ixvolix.commons.pridetix.LineIconSize
import app.transit.tabs.TabData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.miscellaneous.databinding.FragmentLinesBinding
import com.ixvolix.miscellaneous.databinding.LinesPageBinding
import com.ixvolix.miscellaneous.databinding.TransportLineItemBinding
import com.ixvolix.miscellaneous.databinding.TransportSubtitleItemBinding
import com.ixvolix.miscellaneous.databinding.TransportTitleItemBinding
import com.google.android.material.tabs.TabLayoutMediator
import extensions.hideKeyboard
import extensions.viewBinding
import lineicons.getDrawable
import app.lines2.LinesPageChangeListener
import app.lines2.LinesViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import app.touch.Binders
import app.touch.ListBinders
import coroutine.lifecycle.ScopedViewModel

class LinesFragment : BaseFragment(R.layout.fragment_lines) {

    private val binding by viewBinding(FragmentLinesBinding::bind)
    /**
     * Koin supplies the view model with a saved-state handle, and emptyState() adds no initial
     * arguments to it.
     */
    internal val viewModel: LinesViewModel by stateViewModel(state = emptyState())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBetweenSystemBars()

        // Set up header
        val prideTixHeader = binding.prideTixHeader
        prideTixHeader.headerTitle.setText(
            R.string.misc_transport_lines_title
        )
        // The debounced listener keeps quick repeated taps from starting several back navigations.
        prideTixHeader.backButton.setDebouncedClickListener {
            viewModel.navigator.navigateBack()
        }
        // Setup search edit
        val searchEditText = binding.searchEditText
        // Edits in the field are pushed into queryFlow, and new flow values are written back to
        // the text, scoped to this fragment's lifecycle.
        Binders.BinderDefaults.bindTwoWayText(this, searchEditText, viewModel.queryFlow)
        // The search analytics event is sent from the focus-change callback, not from a click
        // listener.
        searchEditText.setOnFocusChange {
            viewModel.analytics.onEvent(AppAnalyticsEvent.PrideTixSearchClickEvent)
        }
        searchEditText.setAccessibilityRole(ViewRole.Search)
        // Setup Pages
        val pager = binding.pager
        val pagesAdapter = GenericListAdapter<TabData, LinesPageBinding>(
            getViewBinding = { parent, _ ->
                LinesPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            },
            areItemsSame = ::areItemsSame,
            onBind = { item, binding, _ ->
                val tabItemAdapter = GenericListAdapter<GenericListItem, ViewBinding>(
                    getViewType = { tabItem ->
                        when (tabItem) {
                            is GenericListItem.Title -> R.layout.transport_title_item
                            is GenericListItem.Subtitle -> R.layout.transport_subtitle_item
                            is GenericListItem.Info -> R.layout.transport_lines_empty_list
                            else -> R.layout.transport_line_item
                        }
                    },
                    getViewBinding = ::getViewBinding,
                    areItemsSame = ::areTransportLineModelItemsSame,
                    areItemContentsEqual = ::areContentTheSame,
                    onBind = ::onTransportModelLineBind,
                )
                ListBinders.bindLinearItemsDefault(this, binding.recyclerView, item.prideTix, tabItemAdapter)
            },
        )
        pager.adapter = pagesAdapter
        pager.adapter = pagesAdapter
        // The tab list is submitted once, when the view is created.
        pagesAdapter.submitList(viewModel.transportTabs)
        // Setup tabs
        // Tab titles follow the declaration order of the tab type
        val tabTitles = viewModel.transportTabs.map {
            // For example, a tab whose type has ordinal 2 is labelled with the subway string. An
            // ordinal above 4 throws NoWhenBranchMatchedException while the view is being created.
            when (it.tabTitle.ordinal) {
                0 -> R.string.misc_transport_lines_favourites
                1 -> R.string.misc_transport_title_bus
                2 -> R.string.misc_transport_title_subway
                3 -> R.string.misc_transport_title_train
                4 -> R.string.misc_transport_title_others
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Tab labels are looked up by position in tabTitles. tabTitles comes from the same
        // transportTabs list that was submitted to the pager, so tab n matches page n.
        TabLayoutMediator(
            binding.tabLayout,
            pager,
        ) { tab, position -> tab.setText(tabTitles[position]) }.attach()

        pager.registerOnPageChangeCallback(LinesPageChangeListener(this))
    }

    override val screenSpec: ScopedViewModel get() {
        return viewModel
    }

    /**
     * Only the top margin is replaced, and the left, right and bottom margins are kept.
     * getDimension returns float pixels that toInt truncates, so 12.75 becomes 12.
     * updateLayoutParams casts to MarginLayoutParams and fails if the view's params are of another
     * type.
     */
    private fun View.setMarginFromDimen(@DimenRes dimen: Int) {
        updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(leftMargin, resources.getDimension(dimen).toInt(), rightMargin, bottomMargin)
        }
    }

    /**
     * Pages are treated as the same item when their tab types match, so two tabs of one type count
     * as a single item when the list is diffed.
     */
    private fun areItemsSame(oldItem: TabData, newItem: TabData): Boolean {
        return oldItem.tabTitle == newItem.tabTitle
    }

    /**
     * The layout id chosen in getViewType decides which binding is inflated. Any id not listed
     * falls through to the line row binding.
     */
    private fun getViewBinding(parent: ViewGroup, viewType: Int): ViewBinding = when (viewType) {
        R.layout.transport_title_item -> TransportTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        R.layout.transport_subtitle_item -> TransportSubtitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        R.layout.transport_lines_empty_list -> PrideTixEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        else -> TransportLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Identity uses full equality, like the content check. When any field of an item changes, the
     * list treats it as a removal plus an insertion rather than an in-place update.
     */
    private fun areTransportLineModelItemsSame(
        oldItem: GenericListItem,
        newItem: GenericListItem
    ): Boolean {
        return oldItem == newItem
    }

    private fun areContentTheSame(
        oldItem: GenericListItem,
        newItem: GenericListItem
    ): Boolean {
        return oldItem == newItem
    }

    private fun onTransportModelLineBind(
        item: GenericListItem,
        binding: ViewBinding,
        position: Int
    ) {
        // Each cast holds because getViewType chose the layout from the same item's type. The line
        // branch assumes that every remaining item is a Line.
        when (binding) {
            is TransportTitleItemBinding -> {
                val title = item as GenericListItem.Title
                binding.title.text = title.title.resolve(resources)

                // Both branches set the top margin, so a recycled row never keeps the previous
                // item's margin.
                if (title.hasExtraMargin) {
                    binding.root.setMarginFromDimen(R.dimen.title_subtitle_margin)
                } else {
                    binding.root.setMarginFromDimen(R.dimen.title_subtitle_margin_default)
                }
            }

            is TransportSubtitleItemBinding -> {
                val subtitle = item as GenericListItem.Subtitle
                binding.subtitle.text = subtitle.subtitle.resolve(resources)
                if (subtitle.hasExtraMargin) {
                    binding.root.setMarginFromDimen(R.dimen.title_subtitle_margin)
                } else {
                    binding.root.setMarginFromDimen(R.dimen.title_subtitle_margin_default)
                }
            }

            is PrideTixEmptyBinding -> {
                // Info rows take their title, description and icon as resource ids rather than
                // resolved text.
                val subtitle = item as GenericListItem.Info
                binding.title.setText(subtitle.title)
                binding.subtitle.setText(subtitle.description)
                binding.icon.setImageResource(subtitle.icon)
            }

            is TransportLineItemBinding -> {
                val line = item as GenericListItem.Line
                binding.title.text = line.info
                binding.lineIcon.image.setImageDrawable(
                    line.icon.getDrawable(binding.root.context, LineIconSize.Medium)
                )
                binding.root.setDebouncedClickListener {
                    // The keyboard is hidden first so that it does not stay open over the detail
                    // screen that the line's id opens.
                    hideKeyboard()
                    viewModel.navigator.navigate(viewModel.showLineDetail(line.id))
                }

                // For screen readers, the row's description is formatted from the line's short
                // code and its info text.
                binding.root.contentDescription = resources.getString(
                    R.string.commons_line_title_content_description,
                    line.shortCode,
                    line.info,
                    "",
                )
                binding.root.setNavigateToDetailDescription()
            }
        }
    }
}

/*
 * Shows a two-tab screen of service alerts, one tab for lines and one for stations, each page
 * holding a scrolling list of titles, subtitles, info notices, stops and lines. The page list
 * comes from the view model's tabs, and each page's items feed a nested adapter whose row layout
 * is chosen from the item's class. onTransportModelLineBind then casts each item to the subtype
 * matching its binding and fills the row. Stop and line rows hide the keyboard and navigate to a
 * detail screen. The search field and the filter count are bound to view model state, which is
 * collected only while the view is started.
 */
package com.ixvolix.miscellaneous.alerts.ui.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setOnFocusChange
import com.ixvolix.commons.binding.setVisible
import extensions.viewBinding
import com.ixvolix.commons.binding.lists.GenericListAdapter
import app.transit.tabs.TransportTabItem as GenericListItem
import com.ixvolix.commons.pridetix.LineIconSize
import lineicons.toDrawable
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.ui.myNavGraphViewModel
import com.ixvolix.commons.utils.ViewRole
import extensions.hideKeyboard as close
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import com.ixvolix.miscellaneous.databinding.AlertsPageBinding
import com.ixvolix.miscellaneous.databinding.FragmentAlertsBinding
import com.ixvolix.miscellaneous.databinding.StopItemBinding
import com.ixvolix.miscellaneous.databinding.TransportLineItemBinding
import com.ixvolix.miscellaneous.databinding.TransportSubtitleItemBinding
import com.ixvolix.miscellaneous.databinding.TransportTitleItemBinding
import com.ixvolix.miscellaneous.alerts.ui.AlertsViewModel
import com.google.android.material.tabs.TabLayoutMediator
import app.analytics2.AppAnalyticsEvent
import app.binding.PrideTixEmptyBinding
import app.ui.common.setAccessibilityDescription
import app.ui.common.setAccessibilityRole
import app.ui.common.setNavigateToDetailDescription
import kotlinx.coroutines.launch
import alerts.ui.AlertGroup
import alerts.ui.AlertsNavDirections
import alerts.ui.AlertsPageChangeListener
import app.touch.Binders
import app.touch.ListBinders

internal class AlertsFragment : BaseFragment(R.layout.fragment_alerts) {
    private val binding by viewBinding(
        FragmentAlertsBinding::bind
    )
    /**
     * screenSpec and viewModel below both return this one instance, so the base class and this
     * fragment work on the same state.
     */
    private val alertsViewModel: AlertsViewModel by myNavGraphViewModel(R.id.menu_alerts)
    override val screenSpec: AlertsViewModel get() = alertsViewModel
    val viewModel: AlertsViewModel
        get() = alertsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applied before anything else so the whole layout sits between the status and navigation
        // bars.
        binding.root.drawBetweenSystemBars()

        with(binding) {
            with(header) {
                headerTitle.setText(R.string.misc_alerts_issues_title)
                // The back button only hides the keyboard and calls applyFilters; it makes no
                // navigation call here.
                backButton.setDebouncedClickListener {
                    close()
                    viewModel.applyFilters()
                }
            }

            // The keyboard is hidden before navigating so it does not stay open over the filter
            // screen; the analytics event is sent after the navigate call.
            filterButton.setDebouncedClickListener {
                close()
                with(viewModel) {
                    navigator.navigate(AlertsNavDirections.toFilter(ScreenTransition.ZAxis))
                    analytics.onEvent(AppAnalyticsEvent.AlertsFilterClickEvent)
                }
            }

            searchEditText
                .apply {
                    // Two-way binding: typing updates searchQuery, and changes to searchQuery are
                    // written back into the field.
                    Binders.BinderDefaults.bindTwoWayText(this@AlertsFragment, this, viewModel.searchQuery)
                    // Every focus change on the search field sends the search analytics event.
                    setOnFocusChange {
                        viewModel.analytics.onEvent(AppAnalyticsEvent.AlertsSearchClickEvent)
                    }
                }.setAccessibilityRole(ViewRole.Search)
            filterCountText
                .apply {
                    // Visibility follows filterUpdatesFinal while the text follows
                    // stopFilterUpdates, so the badge can be hidden while its text keeps updating.
                    bindIsVisible(viewModel.filterUpdatesFinal)
                    Binders.BinderDefaults.bindText(this@AlertsFragment, this, viewModel.stopFilterUpdates)
                }.setAccessibilityRole(ViewRole.Button)
            filterButton.setAccessibilityDescription(getString(R.string.misc_alerts_filters_action_description))

            // Outer adapter with one page per AlertGroup, where pages count as the same when their
            // tabType matches. Each page binds its items into a nested adapter whose view type is
            // a layout id picked from the item class. Any item that is not Title, Subtitle, Info
            // or Stop falls into the line layout.
            val pagerAdapter = GenericListAdapter<AlertGroup, AlertsPageBinding>(
                areItemsSame = { old, new -> old.tabType == new.tabType },
                onBind = { tab, binding, _ ->
                    ListBinders.bindLinearItemsDefault(this@AlertsFragment, binding.recyclerView,
                        items = tab.items,
                        adapter =
                            GenericListAdapter<GenericListItem, ViewBinding>(
                                getViewType = {
                                    when (it) {
                                        is GenericListItem.Title -> R.layout.transport_title_item
                                        is GenericListItem.Subtitle -> R.layout.transport_subtitle_item
                                        is GenericListItem.Info -> R.layout.transport_lines_empty_list
                                        is GenericListItem.Stop -> R.layout.stop_station_item
                                        else -> R.layout.transport_line_item
                                    }
                                },
                                getViewBinding = { parent, type ->
                                    val layoutInflater = LayoutInflater.from(parent.context)

                                    when (type) {
                                        // Layout ids double as view types, so each branch here
                                        // must match a branch of getViewType. For example, a Stop
                                        // item yields stop_station_item and reaches the
                                        // StopItemBinding branch below.
                                        R.layout.transport_title_item -> TransportTitleItemBinding.inflate(layoutInflater, parent, false)

                                        R.layout.transport_subtitle_item -> {
                                            TransportSubtitleItemBinding.inflate(layoutInflater, parent, false)
                                        }

                                        // Info items use the shared empty-state binding, not a
                                        // layout from this module.
                                        R.layout.transport_lines_empty_list -> {
                                            PrideTixEmptyBinding.inflate(layoutInflater, parent, false)
                                        }

                                        // Unlike the other branches, this binding is made by
                                        // inflating the layout first and then calling bind on the
                                        // resulting view.
                                        R.layout.stop_station_item ->
                                            StopItemBinding.bind(
                                                layoutInflater.inflate(R.layout.stop_station_item, parent, false),
                                            )

                                        else -> TransportLineItemBinding.inflate(layoutInflater, parent, false)
                                    }
                                },
                                areItemsSame = this@AlertsFragment::areTransportLineModelItemsSame,
                                areItemContentsEqual = this@AlertsFragment::areContentTheSame,
                                onBind = { transportModelLine, viewBinding, _ ->
                                    onTransportModelLineBind(transportModelLine, viewBinding)
                                },
                            ),
                    )
                },
                getViewBinding = { parent, _ ->
                    val inflater = LayoutInflater.from(parent.context)
                    AlertsPageBinding.inflate(inflater, parent, false)
                },
            )

            // The adapter is attached before the list is submitted. The list is submitted once per
            // view creation from viewModel.tabs.
            binding.alertsViewPager.adapter = pagerAdapter
            pagerAdapter.submitList(viewModel.tabs)

            // The pager position indexes this list, so it must hold at least as many titles as
            // there are tabs (lines first, stations second); a third tab would throw
            // IndexOutOfBoundsException.
            val tabTitles =
                listOf(
                    R.string.misc_alerts_issues_tab_lines,
                    R.string.misc_alerts_issues_tab_stations,
                )
            TabLayoutMediator(
                alertsTabLayout,
                alertsViewPager,
            ) { tab, position ->
                tab.setText(tabTitles[position])
            }.attach()

            // The listener receives the fragment itself rather than just the view model.
            alertsViewPager.registerOnPageChangeCallback(
                AlertsPageChangeListener(this@AlertsFragment),
            )

            // The button's content description follows lineFilterUpdates, a different source from
            // the count text above it.
            val filterCount = viewModel.lineFilterUpdates
            val lifecycleOwner = viewLifecycleOwner
            // Collection runs in the view lifecycle scope, so it ends when the view is destroyed.
            // flowWithLifecycle pauses it below STARTED and resumes it on return, when the flow's
            // current value is delivered again.
            lifecycleOwner.lifecycleScope.launch {
                filterCount.flowWithLifecycle(lifecycleOwner.lifecycle).collect {
                    filterButton.contentDescription =
                        resources.getString(
                            R.string.misc_filters_selected_content_description,
                            it,
                        )
                }
            }
        }
    }

    /**
     * Only the top margin changes; the left, right and bottom margins are copied from the current
     * params. The cast throws ClassCastException if the parent gives non-margin params.
     * getDimension returns pixels as a float and toInt truncates, so 12.75px becomes 12.
     * Reassigning layoutParams makes the view request a new layout.
     */
    private fun View.setTopMarginFromDimen(id: Int) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = this.resources.getDimension(id).toInt()
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin)
        this.layoutParams = params
    }

    /**
     * Identity is full equality, so any change in an item makes DiffUtil treat it as removed and
     * re-added rather than updated in place.
     */
    private fun areTransportLineModelItemsSame(
        oldItem: GenericListItem,
        newItem: GenericListItem,
    ): Boolean = oldItem == newItem

    /**
     * Identical to the identity check, so content comparison only runs on items that are already
     * equal and always returns true.
     */
    private fun areContentTheSame(
        oldItem: GenericListItem,
        newItem: GenericListItem,
    ): Boolean = oldItem == newItem

    /**
     * Dispatches on the binding type and casts the item to the matching subtype. The cast relies
     * on getViewType and getViewBinding pairing them; a mismatch throws ClassCastException.
     */
    private fun onTransportModelLineBind(
        transportModelLine: GenericListItem,
        viewBinding: ViewBinding,
    ) {
        when (viewBinding) {
            is TransportTitleItemBinding -> {
                transportModelLine as GenericListItem.Title
                with(viewBinding) {
                    title.text =
                        transportModelLine.title.resolve(
                            resources,
                        )
                    // Both branches set the margin explicitly, because a recycled row may still
                    // carry the margin of the item it showed before.
                    if (transportModelLine.hasExtraMargin) {
                        viewBinding.root.setTopMarginFromDimen(R.dimen.title_subtitle_margin)
                    } else {
                        viewBinding.root.setTopMarginFromDimen(
                            R.dimen.title_subtitle_margin_default,
                        )
                    }
                }
            }

            is TransportSubtitleItemBinding -> {
                transportModelLine as GenericListItem.Subtitle
                with(viewBinding) {
                    title.text =
                        transportModelLine.subtitle
                            .resolve(
                                resources,
                            )
                    // The subtitle row shows the resolved subtitle as its title and lastUpdate as
                    // its second line.
                    subtitle.text = transportModelLine.lastUpdate
                    if (transportModelLine.hasExtraMargin) {
                        viewBinding.root.setTopMarginFromDimen(R.dimen.title_subtitle_margin)
                    } else {
                        viewBinding.root.setTopMarginFromDimen(
                            R.dimen.title_subtitle_margin_default,
                        )
                    }
                }
            }

            is PrideTixEmptyBinding -> {
                transportModelLine as GenericListItem.Info
                with(viewBinding) {
                    title.setText(transportModelLine.title)
                    subtitle.setText(transportModelLine.description)
                    icon.setImageResource(transportModelLine.icon)
                }
            }

            is StopItemBinding -> {
                // If the icon does not resolve, loadImage is not called and the icon view is left
                // as it was.
                val line = transportModelLine as GenericListItem.Stop
                with(viewBinding.stopIcon) {
                    line.icon
                        .resolve(
                            resources =
                                viewBinding.root.resources,
                        )?.let {
                            loadImage(it)
                        }
                }
                // A fresh listener is set on each bind, replacing the old one, so a click always
                // navigates with the item currently bound to this row.
                viewBinding.root.setDebouncedClickListener {
                    close()
                    viewModel.navigator.navigate(
                        AlertsNavDirections.toDetail(
                            AlertDetailItem.Stop(
                                line.id,
                                line.title,
                                line.code,
                                line.icon,
                                line.backgroundColor,
                            ),
                        ),
                    )
                }
                viewBinding.root.setNavigateToDetailDescription()
                with(viewBinding) {
                    title.text = line.title
                    code.text = line.code
                    // Stops without a code hide the code view instead of showing an empty field.
                    code.setVisible(line.code.isNotEmpty())
                    // The tint is applied to the icon's background only when the color resolves to
                    // a value.
                    line.backgroundColor.resolve(root.resources)?.let {
                        DrawableCompat.setTint(
                            stopIcon.background,
                            it,
                        )
                    }
                }
            }

            is TransportLineItemBinding -> {
                // This branch receives every item type not matched earlier, and the cast assumes
                // that it is a Line.
                val line = transportModelLine as GenericListItem.Line
                viewBinding.root.setDebouncedClickListener {
                    close()
                    viewModel.navigator.navigate(
                        AlertsNavDirections.toDetail(
                            AlertDetailItem.Line(
                                line.id,
                                line.info,
                                line.icon,
                            ),
                        ),
                    )
                }
                // The detail description is set before the content description below, which
                // overwrites the root's contentDescription with the line summary.
                viewBinding.root.setNavigateToDetailDescription()
                with(viewBinding) {
                    // The icon view's image is cast to AppCompatImageView, then set to a
                    // medium-size drawable built from the line icon.
                    title.text = line.info
                    (lineIcon.image as AppCompatImageView).setImageDrawable(
                        line.icon.toDrawable(
                            root.context,
                            LineIconSize.Medium,
                        ),
                    )
                    // The description is formatted from the short code, the line info and an empty
                    // third argument.
                    root.contentDescription =
                        resources.getString(
                            R.string.commons_line_title_content_description,
                            line.shortCode,
                            line.info,
                            "",
                        )
                }
            }
        }
    }
}

/*
 * Shows the alert filter screen: a header with back and apply buttons, and a list of title and
 * checkbox rows drawn from the AlertsViewModel's filterUpdates. Both buttons call applyFilters, so
 * leaving either way commits the draft filters and navigates back. The apply button also sends an
 * analytics event first. Each checkbox row gets a FilterCheckedChangeListener built from the
 * fragment and that row's data.
 */
package com.ixvolix.miscellaneous.alerts.ui.alertfilter

import app.analytics2.AppAnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import extensions.viewBinding
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.myNavGraphViewModel
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.miscellaneous.alerts.ui.AlertsViewModel
import com.ixvolix.miscellaneous.databinding.FragmentAlertFilterBinding
import com.ixvolix.miscellaneous.databinding.ItemFilterTitleBinding
import databinding.ItemFilterCheckboxBinding
import app.alerts2.AlertFilterListModel
import coroutine.lifecycle.ScopedViewModel
import app.touch.ListBinders as LinearLayoutBinder

class AlertFilterFragment : BaseFragment(R.layout.fragment_alert_filter) {

    private val viewModel by myNavGraphViewModel<AlertsViewModel>(R.id.menu_alerts)

    private val binding by viewBinding(FragmentAlertFilterBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val leftKey = binding.root
        leftKey.drawBetweenSystemBars()

        val mediumKey = binding.alertFilterHeader

        mediumKey.headerTitle.setText(R.string.misc_alert_filter_title)

        mediumKey.actionButton.setText(R.string.commons_apply_action_content_description)

        // Back also applies, so draft changes are kept rather than dropped.
        mediumKey.backButton.setDebouncedClickListener {
            viewModel.applyFilters()
        }

        mediumKey.actionButton.setDebouncedClickListener {
            viewModel.analytics.onEvent(AppAnalyticsEvent.AlertsFilterOptionsClickEvent)
            // Apply commits the draft as back does; applyFilters also leaves the screen.
            viewModel.applyFilters()
        }

        val options = binding.filterRecyclerView

        LinearLayoutBinder.bindLinearItemsDefault(
            this,
            options,
            viewModel.filterUpdates,
            GenericListAdapter(
                getViewType = { if (it is FilterUi.CheckBoxOption) R.layout.item_filter_checkbox else R.layout.item_filter_title },
                getViewBinding = { parent, viewType ->
                    if (viewType == R.layout.item_filter_checkbox) ItemFilterCheckboxBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    else ItemFilterTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                },
                areItemsSame = { old, new -> old == new },
                onBind = { data, viewBinding, holder ->
                    if (viewBinding is ItemFilterCheckboxBinding) {
                        val option = data as FilterUi.CheckBoxOption
                        val filter = option.filter

                        // Transport names are resources resolved here; any other filter must be
                        // FilterType.Alert or the cast throws, and an alert row also shows an
                        // icon.
                        if (filter is FilterType.TransportItem) {
                            viewBinding.filterCheckBox.setText(filter.name.resolve(resources))
                        } else {
                            val alert = filter as FilterType.Alert
                            viewBinding.filterCheckBox.setText(alert.name)
                            viewBinding.alertImage.setImageResource(alert.icon)
                        }

                        // The listener is removed before isChecked is set, since setting it would
                        // otherwise fire the listener with a recycled row's state and report a
                        // change the user never made.
                        viewBinding.filterCheckBox.setOnCheckedChangeListener(null)
                        viewBinding.filterCheckBox.isChecked = option.isChecked
                        viewBinding.filterCheckBox.setOnCheckedChangeListener(FilterCheckedChangeListener(this, data))
                    } else if (viewBinding is ItemFilterTitleBinding) {
                        // Any row that is not a CheckBoxOption gets a title binding, so it must be
                        // a TitleOption for this cast to hold.
                        val title = (data as FilterUi.TitleOption).title
                        viewBinding.title.setText(title)
                    }
                }
            ),
        )
    }

    /**
     * screenSpec hands the base fragment this screen's view model.
     */
    override val screenSpec: ScopedViewModel
        get() = viewModel
}

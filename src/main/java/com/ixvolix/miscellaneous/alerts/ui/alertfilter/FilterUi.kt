package com.ixvolix.miscellaneous.alerts.ui.alertfilter

import alerts.ui.toIcon
import alerts.ui.toTitle
import app.alerts2.AlertFilterListModel
import app.transport.model.TransportFilterType
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper

/** What a filter option stands for: a transport service or an alert type. */
sealed class FilterType {
    data class TransportItem(val type: TransportFilterType) : FilterType() {
        val name: TextWrapper get() = type.name
    }

    data class Alert(val type: AlertType) : FilterType() {
        val name: Int get() = type.toTitle()
        val icon: Int get() = type.toIcon()
    }
}

/** A row of the filter screen: a section title or an option with its check box. */
sealed class FilterUi {
    data class TitleOption(val title: Int) : FilterUi()
    data class CheckBoxOption(val filter: FilterType, val isChecked: Boolean) : FilterUi()
}

/**
 * The filter screen's rows for the filters that [available] offers, checked as [chosen] has them: the services,
 * then the alert types.
 */
fun filterRows(available: AlertFilterListModel, chosen: AlertFilterListModel): List<FilterUi> =
    listOf(FilterUi.TitleOption(R.string.misc_alert_filter_services_title)) +
        available.transportTypes.keys.map {
            FilterUi.CheckBoxOption(FilterType.TransportItem(it), chosen.transportTypes[it] == true)
        } +
        FilterUi.TitleOption(R.string.misc_alert_filter_types_title) +
        available.alertTypes.keys.map {
            FilterUi.CheckBoxOption(FilterType.Alert(it), chosen.alertTypes[it] == true)
        }

/** [model] with the option [filter] checked or not. */
fun AlertFilterListModel.with(filter: FilterType, isChecked: Boolean): AlertFilterListModel = when (filter) {
    is FilterType.TransportItem -> copy(transportTypes = transportTypes + (filter.type to isChecked))
    is FilterType.Alert -> copy(alertTypes = alertTypes + (filter.type to isChecked))
}

/*
 * Turns a widget request's map of stop lines into one WidgetStopLines entry per map key. It then
 * saves the entries for the request's widget id through the widget data source.
 */
package com.ixvolix.widget.configuration.domain

import usecase.UseCase2
import widgetdata.WidgetDataSource
import widgetdata.WidgetRequest
import widgetdata.WidgetStopLines

class SaveWidgetDataUseCase(
    private val widgetDataSource: WidgetDataSource
) : UseCase2<WidgetRequest, Unit> {

    override suspend operator fun invoke(params: WidgetRequest) {
        val stopLines = params.stopLines.map {
            WidgetStopLines(it.key, it.value, 0L)
        }

        widgetDataSource.saveWidgetData(
            widgetId = params.widgetId,
            widgetData = stopLines
        )
    }
}

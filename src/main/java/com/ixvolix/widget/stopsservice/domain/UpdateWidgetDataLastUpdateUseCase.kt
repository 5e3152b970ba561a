/*
 * Records the current time, taken from the date provider, as the last update of one slug on one
 * widget in the data source.
 */
package com.ixvolix.widget.stopsservice.domain

import app.ui.common.DateProvider
import com.ixvolix.core.usecase.UseCase2
import com.ixvolix.widget.data.WidgetDataSource
import com.ixvolix.widget.input.WidgetLastUpdateInput

class UpdateWidgetDataLastUpdateUseCase(
    private val widgetDataSource: WidgetDataSource,
    private val currentTimeGetter: DateProvider
) : UseCase2<WidgetLastUpdateInput, Unit> {
    override suspend operator fun invoke(input: WidgetLastUpdateInput) {
        widgetDataSource.updateLastUpdate(input.appWidgetId, input.slug, currentTimeGetter.now().time)
    }
}

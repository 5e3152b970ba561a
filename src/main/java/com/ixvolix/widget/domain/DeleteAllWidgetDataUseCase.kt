/*
 * Removes stored data for a list of widget ids by passing the whole list to the data source.
 */
package com.ixvolix.widget.domain

import com.ixvolix.core.usecase.UseCase2
import com.ixvolix.widget.data.WidgetDataSource

class DeleteAllWidgetDataUseCase(private val widgetDataSource: WidgetDataSource) : UseCase2<List<Int>, Unit> {
    override suspend operator fun invoke(widgetIds: List<Int>) {
        widgetDataSource.deleteWidgets(widgetIds)
    }
}

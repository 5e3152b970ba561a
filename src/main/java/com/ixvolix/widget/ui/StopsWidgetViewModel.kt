/*
 * Deletes the stored data of removed widgets by launching the delete use case on the cpu
 * dispatcher in this object's own scope.
 */
package com.ixvolix.widget.ui

import app.dispatchers.DispatcherProvider
import com.ixvolix.widget.domain.DeleteAllWidgetDataUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The widget provider's side: removed widgets' data is deleted. */
class StopsWidgetViewModel(
    dispatchers: DispatcherProvider,
    private val deleteAllWidgetDataUseCase: DeleteAllWidgetDataUseCase,
) {
    /**
     * With SupervisorJob, one failed deletion leaves the scope usable for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.cpu)

    fun onWidgetsDeleted(appWidgetIds: List<Int>): Job = scope.launch { deleteAllWidgetDataUseCase(appWidgetIds) }
}

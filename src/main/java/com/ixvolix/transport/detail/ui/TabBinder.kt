/*
 * Fills one page of the stop detail tabs, picked by its TabData, and connects that page's views to
 * presenter data. Each branch casts the generic binding to the type that TabBindingInflater
 * creates for the layout TabLayoutResolver picks, so those three must stay paired. Each list goes
 * through bindList with a GenericListAdapter built from a view factory, a binder and two
 * comparators. Each presenter flow is first passed through awaitSafeSheetState with the layout's
 * bottom sheet. The Timetable page also starts a coroutine that collects timetable updates.
 */
package com.ixvolix.transport.detail.ui

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.ui.bottomsheet.awaitSafeSheetState
import com.ixvolix.commons.utils.negate
import com.ixvolix.transport.databinding.StopDetailAccessTabItemBinding
import com.ixvolix.transport.databinding.StopDetailLinesTabItemBinding
import com.ixvolix.transport.databinding.StopDetailTimetableTabItemBinding
import kotlinx.coroutines.launch

class TabBinder(val layout: StopDetailLayout) : (TabData, ViewBinding, Int) -> Unit {
    override fun invoke(model: TabData, binding: ViewBinding, position: Int) {
        // The view and list binding helpers are provided by the layout itself
        with(layout) {
            when (model) {
                // The cast holds only when this tab was inflated with a lines binding. The root
                // tag stores the page position as text.
                TabData.Lines -> (binding as StopDetailLinesTabItemBinding).run {
                    root.tag = position.toString()
                    realtimesProgressBar bind layout.presenter.realtimesLoading()
                    // With no item animator, RecyclerView shows list updates without change
                    // animations.
                    linesRecycler.itemAnimator = null
                    linesRecycler.bindList(
                        layout.presenter.linesList().awaitSafeSheetState(layout.bottomSheet),
                        GenericListAdapter(
                            viewFactory = LinesItemViewFactory,
                            bindReference = LinesBindReference(layout),
                            idComparator = LinesIdComparator,
                            contentComparator = LinesContentComparator
                        )
                    )
                }
                TabData.Timetable -> (binding as StopDetailTimetableTabItemBinding).run {
                    // This page binds two lists, the timetable lines and the timetable services,
                    // and each has its own adapter.
                    timetableLinesRecycler.bindList(
                        layout.presenter.timetableLines().awaitSafeSheetState(layout.bottomSheet),
                        GenericListAdapter(
                            viewFactory = LinesTimetableItemViewFactory,
                            bindReference = LinesTimetableBindReference(layout),
                            idComparator = LinesTimetableIdComparator,
                            contentComparator = LinesTimetableContentComparator
                        ),
                        false
                    )
                    timetableLinesRecycler.itemAnimator = null
                    timetableRecycler.bindList(
                        layout.presenter.timetableServices().awaitSafeSheetState(layout.bottomSheet),
                        GenericListAdapter(
                            viewFactory = TimetableItemViewFactory,
                            bindReference = TimetableItemBinder(layout),
                            idComparator = TimetableItemIdComparator,
                            contentComparator = TimetableItemContentComparator
                        )
                    )
                    // With nested scrolling off, the services list leaves scrolling to its parent.
                    // With fixed size off, it may resize as its contents change.
                    timetableRecycler.isNestedScrollingEnabled = false
                    timetableRecycler.setHasFixedSize(false)
                    // The loading and content layouts use the same loading flow, one of them
                    // negated, so they show opposite states.
                    timetableLoadingLayout bind layout.presenter.timetableLoading().awaitSafeSheetState(layout.bottomSheet)
                    timetableContentLayout bind layout.presenter.timetableLoading().awaitSafeSheetState(layout.bottomSheet).negate()
                    timetableErrorLayout.root bind layout.presenter.timetableError().awaitSafeSheetState(layout.bottomSheet)
                    root.tag = position.toString()
                    // The updates flow is collected in the view lifecycle scope, so collection is
                    // cancelled when the fragment's view is destroyed. The collector receives this
                    // timetable binding.
                    val updatesFlow = layout.presenter.timetableUpdates().awaitSafeSheetState(layout.bottomSheet)
                    val owner = layout.fragment().viewLifecycleOwner
                    owner.lifecycleScope.launch {
                        updatesFlow.observeTabFlow(owner, layout, this@run)
                    }
                }
                TabData.Access -> (binding as StopDetailAccessTabItemBinding).run {
                    binding.root.tag = position.toString()
                    accessRecycler.bindList(
                        layout.presenter.accessStops().awaitSafeSheetState(layout.bottomSheet),
                        GenericListAdapter(
                            viewFactory = StopAccessItemViewFactory,
                            bindReference = StopAccessBindReference(layout),
                            idComparator = StopAccessIdComparator,
                            contentComparator = StopAccessContentComparator
                        )
                    )
                    accessRecycler.itemAnimator = null
                }
            }
        }
    }
}

/*
 * Helpers that attach content to a BottomSheetContainer and tie it to a
 * MultiPositionSheetBehavior, so that the sheet's peek height follows a peeked view or composable.
 * trackPeekSize registers an offset callback on the behavior. inflatePeekBinding measures an
 * already laid-out peeked view at once, or waits for its first layout. inflateComposable sets
 * Compose content at once, or 250 ms later when no composition context is found. Several paths
 * post work, so their effects arrive after the call has returned.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.findViewTreeCompositionContext
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.binding.ComposeViewBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

internal fun trackPeekSize(view: View, behavior: MultiPositionSheetBehavior<*>)
{
    // Use local Ref as temporary storage where to remember last applied offset
    val lastFabOffset = Ref.IntRef().apply { element = -1 }
    // Each call gets its own pair of refs, shared only with the callback created below, so
    // separate views never share remembered values.
    val lastSheetHeight = Ref.IntRef().apply { element = -1 }
    val callback = FabOffsetCallback(behavior, lastFabOffset, lastSheetHeight, view)

    behavior.addOffsetCallback(callback)
}

/**
 * The third argument is passed as true, asking the inflate function to attach the root to the
 * container before the peeked view is looked up.
 */
internal fun inflatePeekBinding(container: BottomSheetContainer, inflateBinding: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding, peekedViewId: Int): ViewBinding
{
    val inflater = LayoutInflater.from(container.context)
    val binding = inflateBinding(inflater, container, true)

    // peekedViewId must name a view inside the inflated layout; otherwise the lookup yields null
    // and the check below fails on it.
    val peekedView = binding.root.findViewById<View>(peekedViewId)
    // The container must be a direct child of a CoordinatorLayout, or this cast throws.
    val containerLP = container.layoutParams as CoordinatorLayout.LayoutParams

    @Suppress("SimplifyBooleanWithConstants")
    if (true
        && peekedView.run { ViewCompat.isLaidOut(this) }
        && !peekedView.isLayoutRequested)
    {
        // PeekedView was already laid out so we can calculate its height
        val position = Rect()
        // The empty rect is shifted by the peeked view's offset within the container, so
        // position.top becomes its top edge in container coordinates.
        container.offsetDescendantRectToMyCoords(peekedView, position)
        (containerLP.behavior as? MultiPositionSheetBehavior<*>)?.let { behavior ->
            // Height is measured from the container's top edge down to the peeked view's bottom
            val peekMeasuredHeight = position.top + peekedView.height
            // For a peeked view 40 px below the container top and 120 px tall, the measured peek
            // is 160; an update is scheduled only when this differs from the current peekHeight.
            if (behavior.peekHeight != peekMeasuredHeight) {
                val r = CollapsedOffsetUpdater(behavior, peekMeasuredHeight)
                // The update runs 250 ms later on the container's message queue, not during this
                // call.
                container.postDelayed(r, 250L)
            }
        }
    }
    else
    {   // Wait for peeked view's first layout
        // Taken when the view has never been laid out or has a layout pending, so measuring is
        // left to the listener.
        peekedView.addOnLayoutChangeListener(SheetLayoutChangeListener(container, containerLP))
    }

    (containerLP.behavior as? MultiPositionSheetBehavior<*>)?.let { }

    return binding
}

/**
 * Both size callbacks are created first, so the deferred path and the immediate path hand the same
 * instances to the content.
 */
internal fun inflateComposable(container: BottomSheetContainer, impl: @Composable ColumnScope.(Modifier) -> Unit)
{
    val containerLP = container.layoutParams as CoordinatorLayout.LayoutParams

    val onNewPeekSize = OnNewPeakSize(container, containerLP)
    val onNewAnchorSize = OnNewAnchorSize(container, containerLP)

    val inflater = LayoutInflater.from(container.context)
    // The binding's root is a ComposeView made here and attached to the container.
    val inflated = ComposeViewBinding(ComposeView(inflater.context).also { container.addView(it) })

    val containerLP_ = container.layoutParams as CoordinatorLayout.LayoutParams
    (containerLP_.behavior as? MultiPositionSheetBehavior<*>)?.let { }

    val peekedView = inflated.composeView

    // Set the content right away when possible, otherwise retry after a delay
    when (peekedView.findViewTreeCompositionContext()) {
        // With no composition context in the view tree yet, the setup goes to a runnable posted
        // 250 ms later with the same content and callbacks.
        null  -> {
            val r = ComposeContentRunnable(peekedView, impl, onNewPeekSize, onNewAnchorSize)
            peekedView.postDelayed(r, 250L)
        }
        else  -> {
            // Called only once, right below; it wraps the caller's content in SheetContent with
            // both size callbacks.
            fun applyContent() = peekedView.setContent {
                SheetContent(onNewPeekSize, onNewAnchorSize, impl)
            }

            applyContent()
        }
    }
}

internal fun View.whenLaidOut(behavior: MultiPositionSheetBehavior<*>)
{
    // The listener fires once, just before the next draw of this view, and then removes itself.
    OneShotPreDrawListener.add(this, AnchorPostRunnable(this, behavior))
}

/**
 * transformLatest cancels work still running for an earlier value when a newer one arrives, so
 * only the latest value can pass through WaitForSafeSheetState.
 */
internal fun <T> Flow<T>.waitForSafeSheetState(behavior: MultiPositionSheetBehavior<*>): Flow<T> = transformLatest(
    WaitForSafeSheetState(behavior)
)

/*
 * Implements a CoordinatorLayout behavior that moves a sheet view between precomputed top
 * positions, driven by direct drags through ViewDragHelper and by nested scrolls from a scrolling
 * child inside the sheet. onLayoutChild computes expandedTop, anchorTop and collapsedTop from the
 * parent height, the sheet height, the offsets and the insets, places the sheet for the current
 * state and finds the scrolling child. Drag releases, nested-scroll stops and smoothTransitionTo
 * all choose a target state and top, then either animate there through SettleRunnable while the
 * state is Settling, or apply the state at once. Every state change goes through setState, which
 * notifies stateCallbacks, while each position change reaches offsetCallbacks through
 * dispatchOnSlide.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AndroidRuntimeException
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.customview.widget.ViewDragHelper
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewbinding.ViewBindings
import com.ixvolix.belvotra.R
import com.google.android.material.R as MaterialR
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Bottom sheet behavior that snaps between the hidden, collapsed, anchored,
 * expanded and full-screen positions.
 */
class MultiPositionSheetBehavior<V : View>(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<V>(context, attrs) {

    /**
     * Dragging and Settling are transient states; the others each map to a resting top, and saved
     * ordinals of the transient ones are restored as Collapsed.
     */
    enum class State {
        Dragging,
        Settling,
        Anchored,
        Expanded,
        Collapsed,
        Hidden,
        FullScreen;
    }

    // === STATE ===
    var state: State = State.Anchored
        private set
    /**
     * Last resting state chosen by a release or a nested-scroll stop; flings and the anchor lock
     * in onTouchEvent decide relative to it, not to the transient state.
     */
    var settledState: State = State.Anchored

    // internal
    private val dragCallback = DragCallback()
    /**
     * Estimates nested-scroll speed in pixels per second from successive dy values; reset on each
     * ACTION_DOWN and whenever layout finds a different sheet or scrolling child.
     */
    private val velocityTracker = VelocityTracker2()

    // === CALLBACKS ===
    var stateCallbacks: List<BottomSheetCallback>? = null
    var offsetCallbacks: List<OffsetCallback> = emptyList()

    /**
     * Recomputed on every ACTION_DOWN from nestedScrollOffset; when false, an upward nested scroll
     * (negative dy) cannot pull the sheet down.
     */
    var dragAllowed = true
    private val nestedScrollListener = ScrollStateListener(this)

    /**
     * Main-looper handler on which runThrottled posts deferred blocks 200 ms later.
     */
    private var throttleHandler: Handler = Handler(Looper.getMainLooper())
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Negative values are clamped to 0; collapsedTop never goes above expandedTop, and a collapsed
     * sheet is animated to the new position.
     */
    var peekHeight = 0
        set(value) {
            field = maxOf(0, value)
            collapsedTop = maxOf(expandedTop, parentHeight - (field + bottomInset))
            if (state == State.Collapsed) smoothTransitionTo(state)
        }

    /**
     * Pushes collapsedTop and anchorTop up by the inset and enlarges the sheet's bottom padding by
     * the same amount.
     */
    var bottomInset = 0
        set(value) {
            field = value
            collapsedTop = maxOf(expandedTop, parentHeight - (peekHeight + bottomInset))
            if (state == State.Collapsed) smoothTransitionTo(state)
            applyPadding()
            anchorTop = maxOf(expandedTop, parentHeight - anchorOffset - bottomInset)
        }
    /**
     * Only re-runs the FullScreen transition when the sheet is already full screen.
     */
    var fullScreenTop = 0
        set(value) {
            field = value
            if(state == State.FullScreen)smoothTransitionTo(State.FullScreen)
        }
    /**
     * Distance of the anchor above the parent bottom, before the inset; anchorTop is clamped so it
     * is never above expandedTop.
     */
    var anchorOffset = 0
        set(value) {
            field = value
            anchorTop = maxOf(expandedTop, parentHeight - value - bottomInset)
            if (state == State.Anchored) smoothTransitionTo(state)
        }
    /**
     * Written only in init from sheet_expandedOffset; it is the smallest top the expanded sheet
     * may have, since expandedTop is the larger of it and parentHeight minus contentHeight.
     */
    var expandedOffset = 0
    private set(value) {
        field=value
        expandedTop = maxOf(value, parentHeight - contentHeight)
        applyPadding()
        if (state == State.Expanded) smoothTransitionTo(state)
    }
    var cornerRadius = 0F
    var hideable = false
    var skipCollapsed = false
    var minFlingVelocity = 0F

    /**
     * Resting tops in parent coordinates, all recomputed in onLayoutChild. Example: parentHeight
     * 2000, contentHeight 1500, expandedOffset 100, peekHeight 200, bottomInset 50, anchorOffset
     * 700 give expandedTop 500, collapsedTop 1750 and anchorTop 1250.
     */
    private var expandedTop = 0
    private var collapsedTop = 0
    private var anchorTop =0

    private var dragHelper: ViewDragHelper? = null

    /**
     * Set when a gesture starts outside both the sheet and its scrolling child, or while the sheet
     * is not shown; the rest of that gesture is then neither intercepted nor handled.
     */
    private var ignoreTouch = false
    private var nestedScrollActive = false
    private var parentHeight = 0
    private var contentHeight = 0
    private var activePointerId = 0
    private var initialTouchY = 0
    /**
     * True from an ACTION_DOWN inside the scrolling child until UP or CANCEL; while true,
     * tryCaptureView refuses to start a ViewDragHelper drag so the child scrolls instead.
     */
    private var touchActive = false

    internal var sheetRef: WeakReference<V>? = null
    internal var dragLineRef: WeakReference<View>? = null
    private var nestedScrollingChildRef: WeakReference<View?>? = null
    /**
     * Fling started by onNestedPreFling; the next nested pre-scroll cancels it on the main thread
     * and drops the reference.
     */
    @JvmField internal var settleAnimatorRef: WeakReference<FlingAnimation>? = null

    /**
     * Ensures the offset callbacks get the initial top from the first layout only; later moves
     * report through dispatchOnSlide or smoothTransitionTo.
     */
    private var initialOffsetDispatched = false
    @JvmField internal var nestedScrollOffset = 0
    private var transitionStartTime: Long = 0
    private var transitionTime: Long = 0

    /**
     * The state is updated even with no sheet attached, but callbacks are notified only when the
     * sheet reference is still alive.
     */
    fun setState(a: State) {
        state = a
        sheetRef?.get()?.let { v ->
            stateCallbacks?.forEach { cb ->
                cb.onStateChanged(v, state)
            }
        }
    }

    /**
     * Property setters run here while parentHeight is 0 and sheetRef is null, so their
     * recalculations give placeholder tops and their transitions and padding do nothing until the
     * first layout.
     */
    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, MaterialR.styleable.BottomSheetBehavior_Layout)
        peekHeight = a.getDimensionPixelSize(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0)
        hideable = a.getBoolean(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_hideable, false)
        a.recycle()
        // 700 px is the anchor only when attrs is null. Otherwise it is replaced by sheet_anchorOffset,
        // which defaults to 0.
        anchorOffset = 700
        // With skipCollapsed true, releases and nested scrolls may settle in Collapsed; when
        // false, onViewReleased turns a Collapsed target into Anchored.
        skipCollapsed = true

        val customAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiPositionSheetBehavior_Layout)
        if (attrs != null) {
            anchorOffset = customAttrs.getDimension(R.styleable.MultiPositionSheetBehavior_Layout_sheet_anchorOffset, 0F).toInt()
            // sheet_state 4, 5 and 6 select Expanded, Collapsed and Hidden; the default 3 and any
            // other value select Anchored.
            state = customAttrs.getInt(R.styleable.MultiPositionSheetBehavior_Layout_sheet_state, 3).let {
                when (it) {
                    4 -> State.Expanded
                    5 -> State.Collapsed
                    6 -> State.Hidden
                    else -> State.Anchored
                }
            }
            expandedOffset = customAttrs.getDimension(R.styleable.MultiPositionSheetBehavior_Layout_sheet_expandedOffset, 0F).toInt()
        }
        customAttrs.recycle()
        // Nested-scroll stops count as flings only above this speed in either direction.
        minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
        cornerRadius = context.resources.getDimension(R.dimen.sheet_corner_radius)
        (sheetRef?.get() as? BottomSheetContainer)?.cornerRadius= cornerRadius
    }

    // === CALLBACK SUPPORT ===
    interface BottomSheetCallback {
        fun onStateChanged(sheet: View, state: State)
        fun onSlide(sheet: View)
    }

    fun interface OffsetCallback {
        fun onOffsetChanged(offset: Int)
    }

    /**
     * Assigns a new list with the callback added, so a forEach already running over the old list
     * is not disturbed.
     */
    fun addOffsetCallback(b: OffsetCallback) {
        offsetCallbacks += b
    }

    fun removeStateCallback(callback: BottomSheetCallback) {
        stateCallbacks = stateCallbacks?.filter {
            it != callback
        } as? ArrayList
    }

    /**
     * Throttled through runThrottled, so it may run up to 200 ms later. Hidden, Dragging and
     * Settling have no target top and throw IllegalArgumentException; FullScreen always targets
     * top 0.
     */
    fun smoothTransitionTo(state: State) = runThrottled {
        val targetTop = when (state) {
            State.Expanded -> expandedTop
            State.Anchored -> anchorTop
            State.Collapsed -> collapsedTop
            State.FullScreen -> 0
            else -> throw IllegalArgumentException("Transition not supported")
        }

        // Compares the requested state with the current one, so the corner-radius animation runs
        // only when the move enters or leaves FullScreen.
        val wasFullScreen: Boolean = state == State.FullScreen && this.state != State.FullScreen
        val wasNotFullScreen: Boolean = state != State.FullScreen && this.state == State.FullScreen
        if (wasFullScreen) animateCornerRadius(this@MultiPositionSheetBehavior, true)
        else if (wasNotFullScreen) animateCornerRadius(this@MultiPositionSheetBehavior, false)

        sheetRef?.get()?.let { child ->
            // state settling
            val finallyState = state
            // When smoothSlideViewTo returns true the state stays Settling, and SettleRunnable keeps checking
            // until the move ends. Otherwise the target state is applied at once and the current
            // top is reported.
            if (dragHelper != null && dragHelper!!.smoothSlideViewTo(child, child.left, targetTop)) {
                setState(State.Settling)
                val e = SettleRunnable(child, state)
                ViewCompat.postOnAnimation(child, e)
            } else {
                runCatching {
                    offsetCallbacks.forEach { it.onOffsetChanged(child.top) }
                }
                setState(finallyState)
            }
        }
    }

    /**
     * Runs on each animation frame, advancing the ViewDragHelper scroller started by
     * smoothSlideViewTo or settleCapturedViewAt.
     */
    inner class SettleRunnable(
        private val view: View,
        private val targetState: State
    ) : Runnable {
        override fun run() {
            // Reposts itself for as long as continueSettling returns true. targetState is applied
            // only once it is false.
            if (dragHelper != null && dragHelper!!.continueSettling(true)) {
                // Still settling, post again
                ViewCompat.postOnAnimation(view, this)
            } else {
                setState(targetState)
            }
        }
    }


    /**
     * Every state callback gets onSlide with the sheet, whichever side of collapsedTop the top
     * lies on. An exception from an offset callback is swallowed by runCatching and skips the
     * callbacks after it.
     */
    private fun dispatchOnSlide(top: Int) {
        sheetRef?.get()?.let { sheet ->
            if (stateCallbacks != null) {
                if (top > collapsedTop) {
                    stateCallbacks!!.forEach { it.onSlide(sheet) }
                } else {
                    stateCallbacks!!.forEach { it.onSlide(sheet) }
                }
            }
        }
        runCatching {
            offsetCallbacks.forEach { it.onOffsetChanged(top) }
        }
    }

    // === GESTURE & CALLBACKS ===
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {

        // A hidden sheet makes the whole gesture ignored, not just this event.
        if (!child.isShown) {
            ignoreTouch = true
            return false
        }
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            // Evaluated per gesture so the value from the last scroll position applies to the
            // whole touch sequence.
            dragAllowed = nestedScrollOffset <= 0
            activePointerId = -1
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker.lastEventTime = 0L
                velocityTracker.velocity = 0f
                val x = event.x.toInt()
                initialTouchY = event.y.toInt()
                // A down inside the scrolling child records its pointer and marks touchActive,
                // which keeps the sheet from being captured and leaves the touch to the child.
                nestedScrollingChildRef?.get()?.let { scroll ->
                    if (parent.isPointInChildBounds(scroll, x, initialTouchY)) {
                        activePointerId = event.getPointerId(event.actionIndex)
                        touchActive = true
                    }
                }
                // Ignored only when the down hits neither the scrolling child nor the sheet, for
                // example a tap on the dimmed area above the sheet.
                ignoreTouch = activePointerId == -1 && !parent.isPointInChildBounds(child, x, initialTouchY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchActive = false
                activePointerId = -1
                // Clears the ignore flag at the end of the gesture so the next ACTION_DOWN starts
                // fresh.
                if (ignoreTouch) {
                    ignoreTouch = false
                    return false
                }
            }
        }
        // ViewDragHelper gets the first chance to claim the gesture; the fallback below covers
        // drags that begin outside the scrolling child.
        if (!ignoreTouch && dragHelper != null && dragHelper!!.shouldInterceptTouchEvent(event))
            return true
        val scroll = nestedScrollingChildRef?.get()
        // A move is intercepted only outside the scroll child, and only after it has travelled
        // more than the touch slop from the down position.
        return action == MotionEvent.ACTION_MOVE && scroll != null &&
                !ignoreTouch && state != State.Dragging && !parent.isPointInChildBounds(
            scroll,
            event.x.toInt(),
            event.y.toInt()
        ) &&
                abs(initialTouchY - event.y) > (dragHelper?.touchSlop ?: 0)
    }

    /**
     * Returns true, so the behavior takes over laying out the sheet from the parent.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // A new sheet or scrolling child invalidates the velocity history and the scroll offset
        // collected for the old ones.
        val resetTracking =
            child != sheetRef?.get() || nestedScrollingChildRef?.get() != findScrollingChild(child)
        if (resetTracking) {
            velocityTracker.lastEventTime = 0L
            velocityTracker.velocity = 0f
            nestedScrollOffset = 0
        }
        // offsetTopAndBottom moves relative to where the parent placed the sheet, so layout plus
        // offset run only in resting states; during Dragging or Settling the sheet keeps its
        // current position.
        if (state != State.Dragging && state != State.Settling) {
            if (parent.fitsSystemWindows && !child.fitsSystemWindows) child.fitsSystemWindows =
                true
            parent.onLayoutChild(child, layoutDirection)
        }
        parentHeight = parent.height
        contentHeight = child.height
        // Same formulas as the setters, so the resting tops follow any change in parent or sheet
        // height on every layout.
        expandedTop = maxOf(expandedOffset, parentHeight - contentHeight)
        applyPadding()
        collapsedTop = maxOf(expandedTop, parentHeight - (peekHeight + bottomInset))

        anchorTop = maxOf(expandedTop, parentHeight - anchorOffset - bottomInset)
        // Hidden moves the sheet down by the full parent height only when hideable; FullScreen and
        // the transient states receive no offset here.
        when (state) {
            State.Anchored -> child.offsetTopAndBottom(anchorTop)
            State.Expanded -> child.offsetTopAndBottom(expandedTop)
            State.Hidden -> if (hideable) child.offsetTopAndBottom(
                parentHeight
            )
            State.Collapsed -> child.offsetTopAndBottom(collapsedTop)
            else -> {}
        }
        // Created lazily here or in onTouchEvent, whichever runs first, because it needs the
        // parent view.
        if (dragHelper == null) dragHelper = ViewDragHelper.create(parent, dragCallback)
        // Dispatch offset once after layout
        if (!initialOffsetDispatched) {
            initialOffsetDispatched = true
            offsetCallbacks.forEach { it.onOffsetChanged(child.top) }
        }
        // The reference is refreshed on every layout, so a replaced sheet view is picked up here.
        sheetRef = WeakReference(child)
        // Find and wire up the first scrollable child for nested scrolling.
        val old = nestedScrollingChildRef?.get()
        val curr = findScrollingChild(child)
        nestedScrollingChildRef = WeakReference(curr)
        val newer = nestedScrollingChildRef?.get()
        // The scroll listener is moved only when the scrolling child actually changes, and only
        // NestedScrollView children get one.
        if (old != newer) {
            if(old is NestedScrollView) old.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
            if(newer is NestedScrollView) newer.setOnScrollChangeListener(nestedScrollListener)
        }
        // Set up corner radius if container
        (sheetRef?.get() as? BottomSheetContainer)?.cornerRadius= cornerRadius
        // Add drag-indicator line if needed
        (sheetRef?.get() as? ViewGroup)?.let { container ->
            if (container.findViewById<View>(R.id.drag_line) == null) {
                // Inflated at most once per container because of the findViewById check above; a
                // layout missing drag_line makes the lookup throw NullPointerException.
                LayoutInflater.from(container.context).inflate(R.layout.bottom_sheet_drag_indicator, container)
                val dragLine: View = ViewBindings.findChildViewById(container, R.id.drag_line)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + container.resources.getResourceName(R.id.drag_line)
                    )
                dragLineRef = WeakReference(dragLine)
            }
        }
        // The padding and the drag line above change the sheet after the parent laid it out, so its
        // request stops at the parent, still in layout; asked again afterwards, it reaches the window.
        if (child.isLayoutRequested) child.post { child.requestLayout() }
        return true
    }

    /**
     * Bottom padding is expandedTop plus bottomInset, so expandedTop 500 and inset 50 give 550;
     * the other padding sides are kept, and clipping is turned off so children can draw into the
     * padding.
     */
    private fun applyPadding() {
        sheetRef?.get()?.let {
            val sheetView = it as? ViewGroup ?: return
            val paddingTop = this.expandedTop
            val paddingBottom = paddingTop + bottomInset
            sheetView.setPadding(sheetView.paddingLeft, sheetView.paddingTop, sheetView.paddingRight, paddingBottom)
            sheetView.clipToPadding = false
            sheetView.clipChildren = false
        }
    }

    /**
     * Jumps without animation by the difference of tops: a sheet at 1250 with expandedTop 500 is
     * offset by -750. No offset callbacks are notified.
     */
    fun expand() {
        setState(State.Expanded)
        sheetRef?.get()?.let {
            val top = expandedTop - it.top
            it.offsetTopAndBottom(top)
        }
    }

    /**
     * Runs the block immediately when more than 200 ms have passed since transitionStartTime,
     * recording the run time in transitionTime; otherwise the block is posted to run 200 ms later.
     */
    private fun runThrottled(a: () -> Unit) {
        if (transitionStartTime + 200 < System.currentTimeMillis()) {
            transitionTime = System.currentTimeMillis()
            a.invoke()
        } else {
            throttleHandler.postDelayed({ a.invoke() }, 200)
        }
    }

    /**
     * A return of true means the sheet consumed the fling and the scrolling child will not fling
     * itself.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (velocityY < 0.0 /** UP **/ && state == State.Expanded) {
            if (nestedScrollingChildRef?.get() is ComposeView) return false
            nestedScrollingChildRef?.get()?.let {
                // An upward fling while expanded scrolls a non-Compose scrolling child through a
                // FlingAnimation on SCROLL_Y, started with the fling velocity.
                val animator = FlingAnimation(it, DynamicAnimation.SCROLL_Y).apply {
                    setStartVelocity(velocityY)
                }
                run {
                    val listener = ClearStateListener(this@MultiPositionSheetBehavior)
                    animator.addEndListener(listener)
                }
                this.settleAnimatorRef = WeakReference(animator)
                animator.start()
            }
        }
        else if(state == State.Expanded || state == State.FullScreen) return false
        // Reached after starting the fling above, or in any state other than Expanded and
        // FullScreen, where the sheet swallows the fling and positions itself in
        // onStopNestedScroll.
        return true
    }

    /**
     * Decides how much of each nested-scroll step moves the sheet before the scrolling child gets
     * the rest; positive dy raises the sheet because newTop is top minus dy.
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Scrolls from other nested children are ignored unless the tracked scrolling child is a
        // ComposeView, whose inner targets differ from the view itself.
        if (target != nestedScrollingChildRef?.get() && nestedScrollingChildRef?.get() !is ComposeView) return

        settleAnimatorRef?.get()?.let {
            // FlingAnimation must be canceled on the main thread, so any other thread fails here
            // with its own exception.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw AndroidRuntimeException("Animations may only be canceled on the main thread")
            }
            if (it.isRunning) it.cancel()
        }
        settleAnimatorRef = null

        // Each step feeds the velocity used to detect flings when the nested scroll stops.
        velocityTracker.track(dy)
        val newTop = child.top - dy
        val isExpanded = state == State.FullScreen

        // consume is the part of dy taken by the sheet; a null newState leaves position and state
        // alone. In FullScreen, where isExpanded holds, nothing is consumed.
        val (consume, newState) = when {
            isExpanded -> 0 to null
            // Example: top 520, expandedTop 500 and dy 30 give newTop 490, so only 20 is consumed,
            // the sheet stops at 500 as Expanded, and the child scrolls the remaining 10.
            dy > 0 -> { // Scrolling down
                if(newTop < expandedTop) {
                    (child.top - expandedTop) to State.Expanded
                }else dy to State.Dragging
            }
            // Scrolling Up (into collapsed/anchored/hidden)
            dy < 0 && !target.canScrollVertically(-1) && dragAllowed -> {
                // When not hideable, a step that would pass collapsedTop consumes only the
                // distance left (a negative value) and lands exactly on collapsedTop as Collapsed.
                if(newTop > collapsedTop && !hideable) {
                    (child.top - collapsedTop) to State.Collapsed
                }else {
                    if (skipCollapsed || (!skipCollapsed && (anchorTop - newTop >= 0))) {
                        dy to State.Dragging
                    } else {
                        // With collapsing disabled, a pull below the anchor consumes nothing and
                        // only reports the unchanged top.
                        dispatchOnSlide(child.top)
                        consumed[1] = 0
                        return
                    }
                }
            }
            else -> 0 to null
        }

        if (newState != null) {
            child.offsetTopAndBottom(-consume)
            setState(newState)
        }
        dispatchOnSlide(child.top)
        // Reports the consumed vertical distance back to the nested scrolling parent protocol.
        consumed[1] = consume
    }

    /**
     * Only the state ordinal is restored; a transient Dragging or Settling ordinal becomes
     * Collapsed, and settledState is made equal to the restored state.
     */
    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: V, state: Parcelable) {
        (state as SavedState).superState
        val safeStateValue = state.stateOrdinal.let {
            if (it in listOf(
                    State.Dragging.ordinal, State.Settling.ordinal
                )
            ) State.Collapsed
            else State.values()[state.stateOrdinal]
        }
        this@MultiPositionSheetBehavior.state = safeStateValue
        this@MultiPositionSheetBehavior.settledState = this@MultiPositionSheetBehavior.state
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: V): Parcelable {
        // Saves only the state ordinal, on top of an empty super state.
        return SavedState(AbsSavedState.EMPTY_STATE, this.state.ordinal)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V, directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        // Only vertical nested scrolls are accepted.
        if((axes and View.SCROLL_AXIS_VERTICAL) != 0) nestedScrollActive = true
        return nestedScrollActive
    }

    /**
     * Throttled like smoothTransitionTo. When the sheet has not reached expandedTop, this picks a
     * resting state from the tracked velocity or position, but only if the stopping target belongs
     * to the tracked scrolling child.
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V, target: View, type: Int
    ) = runThrottled {
        nestedScrollActive = false

        if (state == State.FullScreen) return@runThrottled

        // A sheet stopped exactly at expandedTop is simply marked Expanded without animation.
        if(child.top == expandedTop) {
            setState(State.Expanded)
            settledState = State.Expanded
            return@runThrottled
        }

        val inScroll = nestedScrollingChildRef?.get()
        val s = target
        // For non-Compose children the target must be the tracked child itself; for a ComposeView,
        // the nearest ComposeView among the target's first three ancestors must be the tracked
        // one.
        val isScrolling = if(inScroll is ComposeView || inScroll != s) {
            if(inScroll is ComposeView) {
                // the target may sit up to three levels below the ComposeView
                val c:ComposeView? = s.parent as? ComposeView
                var compv = if(c == null) {
                    val compv2 = (s.parent?.parent as? ComposeView)
                    if(compv2 == null) {
                        (s.parent?.parent?.parent as? ComposeView)
                    }else compv2
                }else c
                inScroll == compv
            } else {
                false
            }
        } else true
        if(isScrolling) {
            // Positive velocity means the sheet was being raised: from Collapsed it stops at the
            // anchor, from any other settled state it goes to Expanded.
            val (targetStateValue, targetTop) = if (velocityTracker.velocity > minFlingVelocity) {
                if (settledState == State.Collapsed) State.Anchored to anchorTop
                else State.Expanded to expandedTop
            } else when {
                velocityTracker.velocity < -minFlingVelocity -> {
                    // Flung down
                    if (settledState == State.Expanded)
                        State.Anchored to anchorTop
                    else if (skipCollapsed) State.Collapsed to collapsedTop
                    else State.Anchored to anchorTop
                }

                else -> {
                    // No fling: snap by the current position
                    val newTop = child.top.toDouble()
                    // Thresholds scale with anchorTop: at 1250, a top above 1562.5 collapses when
                    // skipCollapsed is set, a top below 625 expands, and anything else anchors.
                    if(newTop > anchorTop * 1.25 && skipCollapsed) {
                        State.Collapsed to collapsedTop
                    }else if(newTop < anchorTop * 0.5) {
                        State.Expanded to expandedTop
                    }else {
                        State.Anchored to anchorTop
                    }
                }
            }
            var targetState = targetStateValue
            val targetTop2 = targetTop

            // settledState takes the target right away, before any settle animation finishes.
            settledState = targetState
            if (dragHelper != null && dragHelper!!.smoothSlideViewTo(child, child.left, targetTop2)) {
                setState(State.Settling)
                ViewCompat.postOnAnimation(
                    child,
                    SettleRunnable(child, targetState)
                )
            } else {
                setState(targetState)
            }
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!child.isShown) return false
        val action = event.actionMasked

        // A new down while still Dragging is consumed and only refreshes dragAllowed.
        if (state == State.Dragging && action == MotionEvent.ACTION_DOWN) {
            dragAllowed = nestedScrollOffset <= 0
            return true
        }
        // Keep the sheet from moving below the anchor while collapsing is disabled
        if (settledState == State.Anchored && action == MotionEvent.ACTION_MOVE && event.y > initialTouchY && !skipCollapsed) {
            activePointerId = -1
            return false
        }
        // processTouchEvent below feeds ViewDragHelper every event, including ones it did not
        // intercept.
        val dragHelper = dragHelper ?: ViewDragHelper.create(parent, dragCallback).also { dragHelper = it }
        dragHelper.processTouchEvent(event)
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = -1
        }
        if (action == MotionEvent.ACTION_MOVE && !ignoreTouch) {
            // The sheet is handed to dragHelper only once the move exceeds its touch slop.
            if (abs(initialTouchY - event.y) > dragHelper.touchSlop) {
                dragHelper.captureChildView(child, event.getPointerId(event.actionIndex))
            }
        }
        // Claims every event of the gesture unless it started outside the sheet.
        return !ignoreTouch
    }

    inner class DragCallback : ViewDragHelper.Callback() {
        /**
         * The first three checks leave the touch to the scrolling child: a drag already running, a
         * touch that began in the child, or an expanded sheet whose child can still scroll up
         * under the same pointer.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (state == State.Dragging) return false
            if (touchActive) return false
            if (state == State.Expanded && activePointerId == pointerId) {
                val scroll = nestedScrollingChildRef?.get()
                if (scroll != null && scroll.canScrollVertically(-1))
                    return false
            }
            // When the sheet is a ComposeView any view may be captured; otherwise only the sheet
            // itself.
            return sheetRef?.get() === child || sheetRef?.get() is ComposeView
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dispatchOnSlide(top)
        }

        override fun onViewDragStateChanged(state: Int) {
            // 1: the view is being dragged
            if (state == ViewDragHelper.STATE_DRAGGING && this@MultiPositionSheetBehavior.state != State.FullScreen) {
                setState(State.Dragging)
            }
        }

        /**
         * Throttled like the other transitions; in FullScreen the release changes nothing.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) = runThrottled {
            if (state == State.FullScreen) return@runThrottled  // Prevent drag-release actions

            val currentY = releasedChild.top
            // Projects the top from the release speed, yvel / 15 rounded. Example: top 1000 and
            // yvel -3000 give 800, which is at most (500 + 1250) / 2 = 875 and so picks Expanded;
            // a projection of at least (1750 + 1250) / 2 = 1500 picks Collapsed, anything between
            // picks Anchored.
            val projectedY = currentY + (yvel / 15).roundToInt()

            // Determine target state and Y position
            val (targetStateValue, targetTop) = when {
                projectedY in Int.MIN_VALUE..((expandedTop + anchorTop) / 2) -> State.Expanded to expandedTop
                else -> {
                    val m = (collapsedTop+anchorTop)/2
                    if(m <= projectedY && projectedY <= Int.MAX_VALUE) State.Collapsed to collapsedTop
                    else State.Anchored to anchorTop
                }
            }

            var targetState = targetStateValue
            var targetTop2 = targetTop
            // Collapsing disabled turns a Collapsed choice into the anchor, so the release never
            // rests below it.
            if (!skipCollapsed && targetState == State.Collapsed) {
                targetTop2 = anchorTop
                targetState = State.Anchored
            }

            settledState = targetState
            // When settleCapturedViewAt throws IllegalStateException, settled is Unit rather than
            // true, so the state is set directly with no settling.
            val settled = try {
                dragHelper?.settleCapturedViewAt(releasedChild.left, targetTop2)
            } catch (_: IllegalStateException) {
            }
            if (settled == true) {
                setState(State.Settling)
                ViewCompat.postOnAnimation(
                    releasedChild,
                    SettleRunnable(releasedChild, targetState)
                )
            } else {
                setState(targetState)
            }
        }

        /**
         * FullScreen pins the sheet at top 0; a hideable sheet may be dragged down to the parent
         * bottom, others only to collapsedTop, and never above expandedTop.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return if (state == State.FullScreen) 0
            else if (hideable) top.coerceIn(expandedTop, parentHeight)
            else top.coerceIn(expandedTop, collapsedTop)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return child.left
        }

        /**
         * Matches the clamp ranges, with 0 in FullScreen so ViewDragHelper sees no vertical range
         * there.
         */
        override fun getViewVerticalDragRange(child: View): Int {
            return if (state == State.FullScreen) 0
            else if (hideable) parentHeight - expandedTop
            else collapsedTop - expandedTop
        }
    }

    /**
     * The first call after a reset only records the time, because there is no earlier event to
     * measure against.
     */
    inner class VelocityTracker2 {
        var lastEventTime: Long = 0
        var velocity = 0f

        fun track(dy: Int) {
            val now = System.currentTimeMillis()
            if (lastEventTime != 0L) {
                // Example: dy 30 arriving 10 ms after the previous step gives 3000 pixels per
                // second.
                velocity = dy.toFloat() / (now - lastEventTime) * 1000
            }
            lastEventTime = now
        }
    }

    /**
     * Parcels only the ordinal of the behavior's state after the base saved state.
     */
    class SavedState : View.BaseSavedState {
        val stateOrdinal: Int

        constructor(superState: AbsSavedState, state: Int) : super(superState) {
            this.stateOrdinal = state
        }

        constructor(source: Parcel) : super(source) {
            this.stateOrdinal = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(stateOrdinal)
        }

        companion object {
             @JvmField
             val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    fun findScrollingChild(view: View?): View? {
        // Depth first, returning the first NestedScrollingChild or ComposeView found. The view itself can match.
        if (view is NestedScrollingChild || view is ComposeView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val scrollingChild = findScrollingChild(view.getChildAt(i))
                if (scrollingChild != null) return scrollingChild
            }
        }
        return null
    }

    companion object {
        /**
         * Runs 350 ms from 1 to 0 on entering full screen and from 0 to 1 on leaving it, passing
         * each animated value to SheetAnimationUpdater built with the behavior.
         */
        fun animateCornerRadius(
            b: MultiPositionSheetBehavior<*>,
            fullscreen: Boolean
        ) {
            val animator = ValueAnimator.ofFloat(if (fullscreen) 1f else 0f, if (fullscreen) 0f else 1f)
            animator.interpolator = FastOutSlowInInterpolator()
            animator.duration = 350L
            animator.addUpdateListener(SheetAnimationUpdater(b))
            animator.start()
        }
    }
}

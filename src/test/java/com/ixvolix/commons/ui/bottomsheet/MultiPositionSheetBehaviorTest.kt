/*
 * Tests a sheet behavior inside a 2000 px high CoordinatorLayout in a Robolectric activity. Its
 * rest tops are 0 when expanded, 1300 when anchored and 1700 when collapsed. layOut builds the
 * behavior, lays the sheet out and records every state the behavior reports in states. The tests
 * drive it by a smooth transition, by nested pre-scrolls and by a save and restore round trip.
 * They then check the sheet's top, the current state and the recorded sequence of states.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior.State
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sheet's rest positions in a 2000 px parent: anchored 1300 (offset 700), collapsed 1700 (peek 300). */
@RunWith(RobolectricTestRunner::class)
class MultiPositionSheetBehaviorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var behavior: MultiPositionSheetBehavior<FrameLayout>
    private lateinit var parent: CoordinatorLayout
    private lateinit var sheet: FrameLayout
    private lateinit var content: NestedScrollView
    /**
     * Filled by the callback in the order the behavior reports states. The first test expects only
     * Settling then Collapsed here, so the initial layout must report nothing.
     */
    private val states = mutableListOf<State>()

    @Before
    fun layOut() {
        behavior = MultiPositionSheetBehavior(context, null)
        // The collapsed top is 2000 - 300 = 1700 and the anchored top is 2000 - 700 = 1300.
        behavior.peekHeight = 300
        behavior.anchorOffset = 700
        behavior.stateCallbacks = listOf(object : MultiPositionSheetBehavior.BottomSheetCallback {
            override fun onStateChanged(sheet: View, state: State) { states += state }
            override fun onSlide(sheet: View) = Unit
        })
        parent = CoordinatorLayout(context)
        sheet = FrameLayout(context)
        content = NestedScrollView(context)
        sheet.addView(content)
        // The -1 sizes are MATCH_PARENT. Because the behavior is set on the layout params,
        // CoordinatorLayout hands this child's layout and nested scrolls to it.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(-1, -1).apply { this.behavior = this@MultiPositionSheetBehaviorTest.behavior })
        // Attached to a window, so that the settling steps posted on animation run.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(parent, ViewGroup.LayoutParams(1000, 2000))
        // Runs the pending layout, so the sheet already sits at its first rest top when each test
        // begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = stopKoin()

    /**
     * Advances the looper clock by 2 s in 100 ms steps. The animation frames the settle posts run
     * in between.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun startsAnchoredAndSettlesIntoCollapsed() {
        assertEquals(1300, sheet.top)
        behavior.smoothTransitionTo(State.Collapsed)
        settle()
        assertEquals(1700, sheet.top)
        assertEquals(State.Collapsed, behavior.state)
        // No Anchored entry appears, so the starting rest position itself is never reported, only
        // the move away from it.
        assertEquals(listOf(State.Settling, State.Collapsed), states)
    }

    @Test
    fun onlyRestPositionsAreTransitionTargets() {
        // Hidden is not a rest position, so the behavior rejects it with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { behavior.smoothTransitionTo(State.Hidden) }
    }

    @Test
    fun nestedScrollStopsAtTheExpandedAndCollapsedTops() {
        // Reused for both scrolls. The second call's -1700 is exactly the distance from 0 to 1700,
        // which shows the value is overwritten and not added to.
        val consumed = IntArray(2)
        // Up by 1500 from 1300: only 1300 is consumed and the sheet rests expanded at the top.
        behavior.onNestedPreScroll(parent, sheet, content, 0, 1500, consumed, ViewCompat.TYPE_TOUCH)
        assertEquals(1300, consumed[1])
        assertEquals(0, sheet.top)
        assertEquals(State.Expanded, behavior.state)
        // Down by 2500: clamped at the collapsed top.
        behavior.onNestedPreScroll(parent, sheet, content, 0, -2500, consumed, ViewCompat.TYPE_TOUCH)
        // The sheet moves from top 0 to 1700, so only -1700 of the -2500 is taken and the rest is
        // left to the content.
        assertEquals(-1700, consumed[1])
        assertEquals(1700, sheet.top)
        assertEquals(State.Collapsed, behavior.state)
    }

    @Test
    fun passingStatesAreRestoredAsCollapsed() {
        behavior.setState(State.Settling)
        // The state is saved while Settling, a state in which the sheet is between rest positions.
        val saved = behavior.onSaveInstanceState(parent, sheet)
        behavior.setState(State.Expanded)
        behavior.onRestoreInstanceState(parent, sheet, saved)
        // Restoring maps the saved Settling to Collapsed and overrides the Expanded state set in
        // between. Both state and settledState are reset.
        assertEquals(State.Collapsed, behavior.state)
        assertEquals(State.Collapsed, behavior.settledState)
    }
}

/*
 * Passes scroll deltas from the suspend methods a and c and the synchronous methods i and e to a
 * helper built on the view. Each method returns either a value derived from its input or the fixed
 * l_2.b or c_2.b.
 */
package app.ui

import android.view.View
import e3.b0_2
import e3.o_2
import g1.a_2
import g2.l_2
import v0.c_2

/**
 * Forwards nested scroll and fling events to the nested scrolling parents of [view].
 */
internal class NestedScrollDelegate(view: View) : a_2 {
    /**
     * If the helper's d flag is already true, b0_2.i_2.z runs on the view before d is set.
     */
    private val nestedScrollingChildHelper = o_2(view).apply {
        if (d) {
            b0_2.i_2.z(view)
        }
        d = true
    }

    /**
     * Two-slot buffer shared by i and e. It is passed to the helper and then read by n7.l_2.q, so
     * it is cleared before each use.
     */
    private val unusedValue = IntArray(2)

    init {
        b0_2.i_2.t(view, true)
    }

    /**
     * Types 0 and 1 are checked separately, and h is called only for a type whose f result is
     * non-null.
     */
    fun stopNestedScroll() {
        if (nestedScrollingChildHelper.f(0) != null) {
            nestedScrollingChildHelper.h(0)
        }
        if (nestedScrollingChildHelper.f(1) != null) {
            nestedScrollingChildHelper.h(1)
        }
    }

    /**
     * Available with components (12, -5) is offered as (-12, 5). The result is either all of
     * available or l_2.b, never part of it.
     */
    override suspend fun a(available: Long): l_2 {
        val consumedByParent =
            if (!nestedScrollingChildHelper.b(
                    l_2.b(available) * -1.0f, l_2.c(available) * -1.0f
                )
            ) {
                l_2.b
            } else {
                available
            }
        stopNestedScroll()
        return l_2(consumedByParent)
    }

    override suspend fun c(consumed: Long, available: Long): l_2 {
        val consumedByParent =
            if (!nestedScrollingChildHelper.a(
                    l_2.b(available) * -1.0f,
                    l_2.c(available) * -1.0f,
                    true
                )
            ) {
                l_2.b
            } else {
                available
            }
        stopNestedScroll()
        return l_2(consumedByParent)
    }

    override fun i(source: Int, consumed: Long, available: Long): Long {
        // A source of 1 maps to type 0 and any other source to type 1. Method e uses the same
        // mapping.
        val type =
            if (source == 1) 0 else 1
        return if (
            nestedScrollingChildHelper.g(
                n7.l_2.o(available),
                type
            )
        ) {
            unusedValue.fill(0)
            nestedScrollingChildHelper.d(
                n7.l_2.D(c_2.d(consumed)),
                n7.l_2.D(c_2.e(consumed)),
                n7.l_2.D(c_2.d(available)),
                n7.l_2.D(c_2.e(available)),
                type,
                unusedValue
            )
            n7.l_2.q(unusedValue, available)
        } else {
            c_2.b
        }
    }

    override fun e(available: Long, source: Int): Long {
        val type =
            if (source == 1) 0 else 1
        return if (nestedScrollingChildHelper.g(
                n7.l_2.o(available),
                type
            )
        ) {
            unusedValue.fill(0)
            nestedScrollingChildHelper.c(
                n7.l_2.D(c_2.d(available)),
                n7.l_2.D(c_2.e(available)),
                type,
                unusedValue,
                null
            )
            n7.l_2.q(unusedValue, available)
        } else {
            c_2.b
        }
    }
}

/*
 * A CoordinatorLayout behavior that places its child above the dependency's top edge, leaving a
 * gap of layoutMargin. The child is never placed higher than the line topMargin pixels above the
 * parent's bottom. The child is moved inside layoutDependsOn, which always returns false.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ixvolix.belvotra.R

class FabSheetBehavior(
    context: Context, attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val layoutMargin: Float
    var topMargin: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.sheetTopMargin))
        val designMargin = typedArray.getDimension(0, 0f)
        typedArray.recycle()

        val marginTypedArray = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.layout_marginBottom)
        )
        // The layout_marginBottom attribute wins. When it is absent, sheetTopMargin is used, and 0
        // is used when both are absent.
        layoutMargin = marginTypedArray.getDimension(0, designMargin)
        marginTypedArray.recycle()

        // Initial sheet margin; updated as the sheet offset changes
        val floatyAttrs = context.obtainStyledAttributes(attrs, R.styleable.FabSheetBehavior)
        topMargin = floatyAttrs.getDimension(0, 0f).toInt()
        floatyAttrs.recycle()
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        //  If the sheet is trying to go too far up, clamp it.
        if (dependency.y < parent.height - topMargin) {
            // For example, with parent height 2000, topMargin 600, child height 100 and
            // layoutMargin 16, any dependency above y 1400 leaves the child at 1400 - 116 = 1284.
            child.y = (parent.height - topMargin) - (child.height + layoutMargin)
        } else {
            child.y = dependency.y - (child.height + layoutMargin)
        }

        return false
    }
}

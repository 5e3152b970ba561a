/*
 * Scroll container for search screens that hides the soft keyboard as soon as the user drags its
 * content.
 */
package com.ixvolix.transport.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import extensions.hideKeyboard

class SearchNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Runs for each move event seen while intercepting, before the normal scroll
                // handling decides interception.
                context.hideKeyboard(this)
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}

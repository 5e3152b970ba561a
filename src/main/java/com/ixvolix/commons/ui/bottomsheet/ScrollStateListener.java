/*
 * Scroll listener that copies the NestedScrollView's new vertical scroll position into the sheet
 * behavior's nestedScrollOffset on each scroll change.
 */
package com.ixvolix.commons.ui.bottomsheet;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStateListener implements NestedScrollView.OnScrollChangeListener {
    public final MultiPositionSheetBehavior behavior;

    public ScrollStateListener(MultiPositionSheetBehavior multiPositionSheetBehavior) {
        this.behavior = multiPositionSheetBehavior;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int offset, int oldScrollX, int oldScrollY) {
        MultiPositionSheetBehavior behavior = this.behavior;
        Intrinsics.checkNotNullParameter(behavior, "this$0");
        Intrinsics.checkNotNullParameter(nestedScrollView, "<anonymous parameter 0>");
        // The parameter named offset is the new scroll Y. The horizontal values and the old Y are
        // ignored, so the field always holds the latest vertical position.
        behavior.nestedScrollOffset = offset;
    }
}

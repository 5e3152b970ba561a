package com.ixvolix.commons.ui.bottomsheet;

import androidx.core.widget.NestedScrollView;

import lang.Intrinsics;

public final class ScrollStateListener implements NestedScrollView.c_2 {
    public final MultiPositionSheetBehavior behavior;

    public ScrollStateListener(MultiPositionSheetBehavior multiPositionSheetBehavior) {
        this.behavior = multiPositionSheetBehavior;
    }

    /**
     * Keeps only the latest scroll offset, overwriting the previous one; the view argument is
     * checked for null but not otherwise used.
     */
    @Override // androidx.core.widget.NestedScrollView.c_2
    public final void a(NestedScrollView nestedScrollView, int offset) {
        MultiPositionSheetBehavior behavior = this.behavior;
        Intrinsics.checkNotNullParameter("this$0", behavior);
        Intrinsics.checkNotNullParameter("<anonymous parameter 0>", nestedScrollView);
        behavior.nestedScrollOffset = offset;
    }
}

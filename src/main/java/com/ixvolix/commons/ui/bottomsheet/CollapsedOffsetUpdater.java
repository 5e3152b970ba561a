package com.ixvolix.commons.ui.bottomsheet;

import lang.Intrinsics;

public final class CollapsedOffsetUpdater implements Runnable {
    public final MultiPositionSheetBehavior behavior;
    public final int offset;

    public CollapsedOffsetUpdater(MultiPositionSheetBehavior multiPositionSheetBehavior, int offset) {
        this.behavior = multiPositionSheetBehavior;
        this.offset = offset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MultiPositionSheetBehavior behavior = this.behavior;
        int offset = this.offset;
        Intrinsics.checkNotNullParameter("$behavior", behavior);
        // A negative offset is stored as a peek height of 0.
        behavior.peekHeight = Math.max(offset, 0);
        int expandedTop = behavior.expandedTop;
        // E.g. parentHeight 1000, peekHeight 200 and bottomInset 50 give 750; with expandedTop 100
        // the collapsed top becomes 750.
        int collapsedLimit = behavior.parentHeight - (behavior.peekHeight + behavior.bottomInset);
        // The collapsed position never goes above the expanded one
        if (expandedTop < collapsedLimit) {
            expandedTop = collapsedLimit;
        }
        behavior.collapsedTop = expandedTop;
        MultiPositionSheetBehavior.State state = behavior.state;
        MultiPositionSheetBehavior.State collapsed = MultiPositionSheetBehavior.State.Collapsed;
        // Only a sheet already collapsed is moved to the new position; in other states only the
        // stored values change.
        if (state == collapsed) {
            behavior.smoothTransitionTo(collapsed);
        }
    }
}

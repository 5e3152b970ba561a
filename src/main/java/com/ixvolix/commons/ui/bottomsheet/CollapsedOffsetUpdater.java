package com.ixvolix.commons.ui.bottomsheet;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(behavior, "$behavior");
        // A negative offset is stored as a peek height of 0. The setter then recomputes the
        // collapsed top: e.g. parentHeight 1000, peekHeight 200 and bottomInset 50 give 750; with
        // expandedTop 100 the collapsed top becomes 750. The collapsed position never goes above
        // the expanded one. Only a sheet already collapsed is moved to the new position; in other
        // states only the stored values change.
        behavior.setPeekHeight(Math.max(offset, 0));
    }
}

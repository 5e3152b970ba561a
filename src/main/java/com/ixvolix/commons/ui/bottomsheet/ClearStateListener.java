package com.ixvolix.commons.ui.bottomsheet;

import anim.SettleAnimator;

import lang.Intrinsics;

public final class ClearStateListener implements SettleAnimator.EndListener {
    public final MultiPositionSheetBehavior behavior;

    public ClearStateListener(MultiPositionSheetBehavior multiPositionSheetBehavior) {
        this.behavior = multiPositionSheetBehavior;
    }

    /**
     * Runs when a settle animation ends and only clears settleAnimatorRef; nothing else in the
     * behavior changes.
     */
    @Override // anim.SettleAnimator.EndListener
    public final void onEnd() {
        MultiPositionSheetBehavior behavior = this.behavior;
        Intrinsics.checkNotNullParameter("this$0", behavior);
        behavior.settleAnimatorRef = null;
    }
}

/*
 * Animation-end listener that sets the given sheet behavior's settleAnimatorRef to null when the
 * animation it is attached to ends.
 */
package com.ixvolix.commons.ui.bottomsheet;

import androidx.dynamicanimation.animation.DynamicAnimation;

import kotlin.jvm.internal.Intrinsics;

public final class ClearStateListener implements DynamicAnimation.OnAnimationEndListener {
    public final MultiPositionSheetBehavior behavior;

    public ClearStateListener(MultiPositionSheetBehavior multiPositionSheetBehavior) {
        this.behavior = multiPositionSheetBehavior;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        MultiPositionSheetBehavior behavior = this.behavior;
        Intrinsics.checkNotNullParameter(behavior, "this$0");
        // The canceled flag is not checked, so an animation that is cancelled clears the reference
        // just as one that finishes does.
        behavior.settleAnimatorRef = null;
    }
}

/*
 * Keeps child constraint widgets in a fixed array and lets a DependencyGroup collect them before
 * each is dispatched.
 */
package widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

import app.layout.chain.ChildDispatcher;
import grouping.DependencyGroup;

public class WidgetGroup extends ConstraintWidget implements LayoutHelper {

    public ConstraintWidget[] mChildren = new ConstraintWidget[4];
    public int mChildrenPendingLayout = 0;

    /**
     * Adds every child to the group, then dispatches each child with the given value and list.
     */
    public final void visitChildren(int need, DependencyGroup child,
                                   ArrayList widgetGroups) {
        // Only the first mChildrenPendingLayout slots of mChildren are visited; every child is
        // added to the group in a first pass before any is dispatched in the second, so each
        // dispatch sees the full group.
        int childrenCount;
        childrenCount = mChildrenPendingLayout;
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget widget = mChildren[i];
            child.addWidget(widget);
        }
        childrenCount = mChildrenPendingLayout;
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget widget = mChildren[i];
            ChildDispatcher.dispatch(widget, need, widgetGroups, child);
        }
    }
    
}

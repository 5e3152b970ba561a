/*
 * Holds nested constraint widgets in a list, forwarding visitor calls to them and walking nested
 * lists recursively.
 */
package widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

import solver.ConstraintVisitor;

public class WidgetList extends ConstraintWidget {

    public ArrayList<ConstraintWidget> mChildren = new ArrayList<ConstraintWidget>();

    /**
     * The child list is emptied first, then the superclass A runs.
     */
    @Override
    public void A() {
        mChildren.clear();
        super.A();
    }

    @Override
    public final void C(ConstraintVisitor visitor) {
        // The visitor reaches this widget first, then each child in list order.
        super.C(visitor);
        int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = mChildren.get(i);
            widget.C(visitor);
        }
    }

    /**
     * Calls this method on every nested WidgetList.
     */
    public void updateChildren() {
        // mChildren is public and not final, so it can be null; the walk then stops here.
        if (mChildren == null) {
            return;
        }
        int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = mChildren.get(i);
            if (widget instanceof WidgetList) {
                WidgetList wrap = (WidgetList) widget;
                wrap.updateChildren();
            }
        }
    }
}

/*
 * Groups constraint widgets under one orientation and a unique id, lets a group hand its widgets
 * to another group, and measures a group through a LinearSystem. Ids come from the static nextId
 * counter in creation order. moveInto copies widgets to a target, writes the target id into each
 * widget's q0 or r0, and records it in mergedInto; resolveMerges later follows mergedInto through
 * a list. computeSize runs the container and members through the system and returns the difference
 * of two container values.
 */
package app.layout.chain;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.Chain;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetGroup {
    /**
     * Static counter; each construction takes the current value and then increments it, so groups
     * get 0, 1, 2 and so on in the order they are created.
     */
    public static int nextId;
    public int id = nextId++;
    public int orientation;
    /**
     * -1 means this group has not been merged; otherwise it holds the id of the group that
     * received its widgets.
     */
    public int mergedInto = -1;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public ArrayList<WidgetMeasure> measures = null;

    public WidgetGroup(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns false and leaves the list unchanged when the widget is already present, so the list
     * never holds duplicates.
     */
    public final boolean addWidget(ConstraintWidget widget) {
        if (this.widgets.contains(widget)) {
            return false;
        }
        this.widgets.add(widget);
        return true;
    }

    public final void resolveMerges(ArrayList<WidgetGroup> list) {
        // The size is taken before any move, and moveInto does not empty this list, so only a
        // group that was empty on entry is removed below.
        int size = this.widgets.size();
        if (this.mergedInto != -1 && size > 0) {
            int i = 0;
            // Every group in the list whose id equals mergedInto receives the widgets; the
            // target's addWidget skips any it already holds.
            while (i < list.size()) {
                WidgetGroup widgetGroup = list.get(i);
                if (this.mergedInto == widgetGroup.id) {
                    moveInto(this.orientation, widgetGroup);
                }
                i++;
            }
        }
        if (size == 0) {
            // An empty group is dropped from the list whether or not it was merged.
            list.remove(this);
        }
    }

    public final int computeSize(LinearSystem system, int orientation) {
        ArrayList<ConstraintWidget> members = this.widgets;
        int size = members.size();
        if (size == 0) {
            return 0;
        }
        // The first widget's W must be a ConstraintWidgetContainer, otherwise the cast throws
        // ClassCastException.
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) members.get(0).W;
        // system.t() runs before the container and members are passed to b, and again before each
        // return.
        system.t();
        constraintWidgetContainer.b(system, false);
        int i = 0;
        while (i < members.size()) {
            members.get(i).b(system, false);
            i++;
        }
        // Chain.a runs only for the requested orientation: for 0 when the container's B0 is
        // positive, and for 1 when its C0 is positive.
        if (orientation == 0 && constraintWidgetContainer.B0 > 0) {
            Chain.a(constraintWidgetContainer, system, members, 0);
        }
        if (orientation == 1 && constraintWidgetContainer.C0 > 0) {
            Chain.a(constraintWidgetContainer, system, members, 1);
        }
        // A failure in system.p() is printed and not rethrown, so measures and the span are still
        // built from what the system then holds.
        try {
            system.p();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // measures is replaced on each call, with one WidgetMeasure per member in list order.
        this.measures = new ArrayList<>();
        for (int j = 0; j < members.size(); j++) {
            WidgetMeasure widgetMeasure = new WidgetMeasure(members.get(j), system);
            this.measures.add(widgetMeasure);
        }
        // Only 0 reads K and M; any other orientation, including 2, reads L and N. For example,
        // values 10 for K and 250 for M give 240.
        if (orientation == 0) {
            int start = LinearSystem.n(constraintWidgetContainer.K);
            int end = LinearSystem.n(constraintWidgetContainer.M);
            system.t();
            return end - start;
        }
        int start = LinearSystem.n(constraintWidgetContainer.L);
        int end = LinearSystem.n(constraintWidgetContainer.N);
        system.t();
        return end - start;
    }

    /**
     * The orientation argument, not this.orientation, picks whether q0 or r0 is written, and this
     * group keeps its own widgets.
     */
    public final void moveInto(int orientation, WidgetGroup widgetGroup) {
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            ConstraintWidget next = it.next();
            widgetGroup.addWidget(next);
            if (orientation == 0) {
                next.q0 = widgetGroup.id;
            } else {
                next.r0 = widgetGroup.id;
            }
        }
        // Set after the loop so that resolveMerges can later find the target by id.
        this.mergedInto = widgetGroup.id;
    }

    @Override
    public final String toString() {
        int i = this.orientation;
        // 2 prints as Both and any value outside 0 to 2 as Unknown; each widget's k0 is then
        // appended after a space.
        String str = (i == 0 ? "Horizontal" : i == 1 ? "Vertical" : i == 2 ? "Both" : "Unknown")
                + " [" + this.id + "] <";
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            str = str + " " + it.next().k0;
        }
        return str + " >";
    }

    public final class WidgetMeasure {
        public WidgetMeasure(ConstraintWidget constraintWidget, LinearSystem system) {
            new WeakReference<>(constraintWidget);
            LinearSystem.n(constraintWidget.K);
            LinearSystem.n(constraintWidget.L);
            LinearSystem.n(constraintWidget.M);
            LinearSystem.n(constraintWidget.N);
            LinearSystem.n(constraintWidget.O);
        }
    }
}

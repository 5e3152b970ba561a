package app.touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

import e3.b0_2;
import e3.k0_2;

import java.util.WeakHashMap;

import lm.e_2;

public final class DragStartListener implements View.OnTouchListener {
    public final DragHandleBinder helper;
    public final RecyclerView.z_2 holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        e_2.f("this$0", this.helper);
        e_2.f("$holder", this.holder);
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Both return true and consume the gesture;
        // any other action returns false.
        if (motionEvent.getAction() == 0) {
            // Pressing the handle starts dragging the item right away
            u_2 touchHelper = this.helper.itemTouchHelper;
            RecyclerView.z_2 viewHolder = this.holder;
            u_2.d_2 callback = touchHelper.k;
            RecyclerView recyclerView = touchHelper.p;
            callback.b(recyclerView, viewHolder);
            WeakHashMap<View, k0_2> viewMap = b0_2.a;
            b0_2.e_2.d(recyclerView);
            // Dragging starts only if the holder's view is a direct child of the helper's
            // RecyclerView. Otherwise the mismatch is logged and the event is still consumed.
            if (viewHolder.a.getParent() != touchHelper.p) {
                Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            } else {
                // Any previous tracker is recycled before a new one is obtained, so at most one is
                // held.
                VelocityTracker velocityTracker = touchHelper.r;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                touchHelper.r = VelocityTracker.obtain();
                touchHelper.g = 0.0f;
                touchHelper.f = 0.0f;
                touchHelper.p(viewHolder, 2);
            }
        } else if (motionEvent.getAction() == 1) {
            // Since this listener consumes the touch, calling performClick on release keeps click
            // handling and accessibility events working.
            view.performClick();
        } else {
            return false;
        }
        return true;
    }

    public DragStartListener(DragHandleBinder dragHandleBinder, RecyclerView.z_2 viewHolder) {
        this.helper = dragHandleBinder;
        this.holder = viewHolder;
    }
}

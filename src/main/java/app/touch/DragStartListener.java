package app.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class DragStartListener implements View.OnTouchListener {
    public final DragHandleBinder helper;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Both return true and consume the gesture;
        // any other action returns false.
        if (motionEvent.getAction() == 0) {
            // Pressing the handle starts dragging the item right away. ItemTouchHelper logs and
            // ignores a holder whose view is not a child of its RecyclerView.
            ItemTouchHelper touchHelper = this.helper.getItemTouchHelper();
            touchHelper.startDrag(this.holder);
        } else if (motionEvent.getAction() == 1) {
            // Since this listener consumes the touch, calling performClick on release keeps click
            // handling and accessibility events working.
            view.performClick();
        } else {
            return false;
        }
        return true;
    }

    public DragStartListener(DragHandleBinder dragHandleBinder, RecyclerView.ViewHolder viewHolder) {
        this.helper = dragHandleBinder;
        this.holder = viewHolder;
    }
}

/*
 * Autocomplete text field with a clear icon in its left or right compound drawable slot, shown
 * only while the field has focus and holds text. It registers itself as its own touch and focus
 * listener, and its overridden setters only store outside listeners, which it calls after its own
 * handling. A touch on the icon area clears the text and calls Listener.didClearText; other
 * touches go to the stored touch listener. The icon is taken from the drawable already in the
 * chosen slot, or a system fallback, and kept in iconDrawable while the slot is emptied to hide
 * it.
 */
package com.ixvolix.belvotra.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ClearableAutocompleteTextView extends AppCompatAutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener {
    /**
     * idx is the slot's index in getCompoundDrawables, which orders left, top, right, bottom.
     */
    public enum Location {
        LEFT(0), RIGHT(2);
        Location(int idx) {
            this.idx = idx;
        }
        final int idx;
    }

    public interface Listener {
        public void didClearText();
    }

    /**
     * The clear icon, kept even while hidden so it can be put back in the slot.
     */
    private Drawable iconDrawable;

    private Location loc = Location.RIGHT;
    private Listener listener;
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusChangeListener;

    public ClearableAutocompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutocompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearableAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean enoughToFilter(){
        // Returning true lets suggestions filter and show at any text length, even empty.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setIconLocation(Location loc) {
        this.loc = loc;
        initIcon();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Stored rather than registered: the view itself stays the registered touch listener and
        // forwards to this one.
        this.touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Drawable x = getDisplayedDrawable();

        if (x != null) {
            final int x_tap = (int) event.getX();
            final int y_tap = (int) event.getY();

            // Horizontal hit range of the icon: for RIGHT, from width minus right padding minus
            // icon width up to width; for LEFT, from 0 to left padding plus icon width. For
            // example, width 300, right padding 16 and a 24 px icon give x from 260 to 300.
            final int to = loc == Location.LEFT ? 0 : getWidth() - getPaddingRight() - iconDrawable.getIntrinsicWidth();
            final int from = loc == Location.LEFT ? getPaddingLeft() + iconDrawable.getIntrinsicWidth() : getWidth();

            // Any y within the view's height counts.
            final boolean tappedX = x_tap >= to && x_tap <= from && y_tap >= 0 && y_tap <= (getBottom() - getTop());
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (listener != null) {
                        listener.didClearText();
                    }
                }
                // Every event in the icon area is consumed, so down and move events never reach
                // the outside listener; the text is cleared only on ACTION_UP.
                return true;
            }
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any exception, including one thrown by the external focus listener, is rethrown here.
        try {
            if (hasFocus) {
                // Gaining focus shows the icon only if there is text; losing focus always hides
                // it.
                setClearIconVisible(!TextUtils.isEmpty(getText()));
            } else {
                setClearIconVisible(false);
            }

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        } catch (final Exception e) {
            throw e;
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Outside changes to the compound drawables re-pick the icon from the chosen slot.
        initIcon();
    }

    private void init() {
        // super is used because this class's own setters only store listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (isFocused()) {
                    setClearIconVisible(!TextUtils.isEmpty(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }
        });

        // The icon is captured from the drawables present after construction before
        // setClearIconVisible(false) empties its slot.
        initIcon();
        setClearIconVisible(false);
    }

    private void initIcon() {
        iconDrawable = null;

        if (loc != null) {
            iconDrawable = getCompoundDrawables()[loc.idx];
        }

        if (iconDrawable == null) {
            iconDrawable = getResources().getDrawable(android.R.drawable.presence_offline);
        }

        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws each drawable at its own bounds.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());

        // Keeps the view tall enough for the icon; top and bottom paddings of 8 with a 24 px icon
        // need at least 40 px.
        final int minSize = getPaddingTop() + iconDrawable.getIntrinsicHeight() + getPaddingBottom();

        if (getSuggestedMinimumHeight() < minSize) {
            setMinimumHeight(minSize);
        }
    }

    private Drawable getDisplayedDrawable() {
        // A non-null drawable in the slot means the icon is shown; onTouch and setClearIconVisible
        // rely on this.
        return (loc != null)
                ? getCompoundDrawables()[loc.idx]
                : null;
    }

    protected void setClearIconVisible(final boolean visible) {
        // Only rewrites the drawables when the visibility actually changes.
        final boolean wasVisible = (getDisplayedDrawable() != null);
        if (visible != wasVisible) {
            final Drawable x = visible ? iconDrawable : null;
            final Drawable[] compounds = getCompoundDrawables();

            // super is called directly so initIcon doesn't run, since it would see the emptied
            // slot and swap iconDrawable for the fallback. The other three slots keep their
            // drawables.
            super.setCompoundDrawables(
                    loc == Location.LEFT ? x : compounds[0],
                    compounds[1],
                    loc == Location.RIGHT ? x : compounds[2],
                    compounds[3]);
        }
    }
}

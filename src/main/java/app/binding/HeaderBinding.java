package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * Viewbinding class du header et des titres de menu
 *
 * @property type variante du binding (0 : header, 1 : titre de menu, 2 : contener FrameLayout)
 * @property root contener principal
 * @property leadView bouton retour du header, ou le contener pour un titre de menu
 * @property titleView titre du header ou du menu
 */
public final class HeaderBinding implements ViewBinding {
    public final int type;
    public final ViewGroup root;
    public final View leadView;
    public final View titleView;

    public HeaderBinding(
            ViewGroup root,
            View leadView,
            View titleView,
            int type
    ) {
        this.type = type;
        this.root = root;
        this.leadView = leadView;
        this.titleView = titleView;
    }

    /**
     * Looks up back_button, then header_title. On failure id still holds the ID of the first
     * lookup that returned null, so the exception names that view. The view must be a
     * LinearLayout, otherwise the cast throws ClassCastException.
     */
    public static HeaderBinding bind(View view) {
        int id = R.id.back_button;
        AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

        if (backButton != null) {
            id = R.id.header_title;
            AppCompatTextView headerTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            
            if (headerTitle != null)
                return new HeaderBinding((LinearLayout) view, backButton, headerTitle, 0);
        }

        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    /** The back button of a header binding (type 0). */
    public final View getBackButton() {
        return leadView;
    }

    /** The title of a header or a menu title. */
    public final TextView getHeaderTitle() {
        return (TextView) titleView;
    }

    public final LinearLayout getContainer() {
        return (LinearLayout) root;
    }

    @Override
    public final View getRoot() {
        // Types 0, 1 and any unknown value treat root as a LinearLayout. Only type 2 expects a
        // FrameLayout root; calling getContainer on such a binding throws ClassCastException.
        switch (type) {
            case 0:
            case 1:
                return getContainer();
            case 2:
                return (FrameLayout) root;
            default:
                return getContainer();
        }
    }

    /**
     * Lie le titre des fenêtres de menu
     *
     * @return binding dont le contener principal sert aussi de leadView
     */
    public static HeaderBinding bindMenu(View view) {
        // The cast runs before the lookup, so a view that is not a LinearLayout fails with
        // ClassCastException before any missing-view check.
        LinearLayout container = (LinearLayout) view;

        TextView menuTitle = (TextView) ViewBindings.findChildViewById(view, R.id.menu_title);

        if (menuTitle != null) {
            // The container is passed as both root and leadView.
            return new HeaderBinding(container, container, menuTitle, 1);
        }

        String missingResourceName = view.getResources().getResourceName(R.id.menu_title);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}

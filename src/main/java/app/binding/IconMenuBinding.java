/*
 * Wraps a LinearLayout menu row and three of its views in one holder whose type field records
 * which constructor built it. Only bind performs lookups: it finds three required children by id,
 * each only after the previous one succeeded, and builds a type 1 binding. If a child is missing,
 * it throws a NullPointerException naming the first missing id. The other constructors take views
 * that were already found, of differing classes, such as two RecyclerViews and a Button for type
 * 3, and getRoot returns the same root for every type.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * Viewbinding class des fenêtres de menu à icône
 *
 * @property type variante du binding, selon le constructeur utilisé
 * @property root contener principal
 * @property leadIcon icône de gauche de menu
 * @property icon icône de menu
 * @property menuTitleIcon texte de menu
 */
public final class IconMenuBinding implements ViewBinding {
    /**
     * Set from 0 to 3 by the constructor that was called. Nothing in this class reads it, so it is
     * what tells callers which view classes the three View fields hold.
     */
    public final int type;
    public final LinearLayout root;
    public final View leadIcon;
    public final View icon;
    public final View menuTitleIcon;

    public IconMenuBinding(
            LinearLayout root,
            AppCompatImageView icon,
            AppCompatImageView leadIcon,
            TextView menuTitleIcon
    ) {
        this.type = 1;
        this.root = root;
        this.leadIcon = leadIcon;
        this.icon = icon;
        this.menuTitleIcon = menuTitleIcon;
    }

    public static IconMenuBinding bind(View view) {
        int id = R.id.icon_extern;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

        if (icon != null) {
            id = R.id.lead_icon_link;
            AppCompatImageView leadIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

            if (leadIcon != null) {
                id = R.id.menu_title_icon;
                TextView menuTitleIcon = (TextView) ViewBindings.findChildViewById(view, id);

                if (menuTitleIcon != null) {
                    // menuTitleIcon is declared as TextView, so this call resolves to the type 1
                    // constructor. If it were declared as AppCompatTextView, Java would choose the
                    // more specific type 2 overload, which stores the second image in
                    // menuTitleIcon and the text in leadIcon.
                    return new IconMenuBinding((LinearLayout) view, icon, leadIcon, menuTitleIcon);
                }
            }
        }

        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    public final LinearLayout getContainer() {
        return root;
    }

    @Override
    public final View getRoot() {
        return getContainer();
    }

    public IconMenuBinding(
            LinearLayout root,
            AppCompatImageView icon,
            AppCompatTextView leadIcon,
            AppCompatTextView menuTitleIcon
    ) {
        this.type = 0;
        this.root = root;
        this.leadIcon = leadIcon;
        this.icon = icon;
        this.menuTitleIcon = menuTitleIcon;
    }

    public IconMenuBinding(
            LinearLayout root,
            AppCompatImageView icon,
            AppCompatImageView menuTitleIcon,
            AppCompatTextView leadIcon
    ) {
        this.type = 2;
        this.root = root;
        this.leadIcon = leadIcon;
        this.icon = icon;
        this.menuTitleIcon = menuTitleIcon;
    }

    public IconMenuBinding(
            LinearLayout root,
            RecyclerView leadIcon,
            RecyclerView menuTitleIcon,
            Button icon
    ) {
        this.type = 3;
        this.root = root;
        this.leadIcon = leadIcon;
        this.icon = icon;
        this.menuTitleIcon = menuTitleIcon;
    }
}

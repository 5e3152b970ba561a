/*
 * Holds direct references to the children of one of two layouts, so callers can reach them without
 * repeated lookups: a favourites sheet with a LinearLayout root, or a route field with a
 * FrameLayout root. Each static bind method looks up the required children by id in a fixed order.
 * Only when all of them are found does it call the constructor for that layout, which the
 * parameter types select and which fixes the type field. getRoot later uses type to cast the
 * shared root, and a missing child ends the lookup with a NullPointerException naming that child.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * Viewbinding class de la fenêtre d'interaction des favoris, ou du champ d'itinéraire.
 *
 * @property type : 0 pour les favoris, 1 pour l'itinéraire.
 * @property root : contener racine.
 * @property firstText : titre des favoris, ou champ de saisie de l'itinéraire.
 * @property icon : Icône
 * @property secondText : sous-titre, ou direction de l'itinéraire.
 * */
public final class FavouriteSheetBinding implements ViewBinding {

    /**
     * Only the constructors set this: 0 for the LinearLayout form and 1 for the FrameLayout form.
     * getRoot relies on it matching the real class of root.
     */
    public final int type;
    public final ViewGroup root;

    public final TextView firstText;
    public final AppCompatImageView icon;
    public final TextView secondText;

    public FavouriteSheetBinding(
            LinearLayout root,
            TextView firstText,
            AppCompatImageView icon,
            TextView secondText) {

        this.type = 0;
        this.root = root;
        this.firstText = firstText;
        this.icon = icon;
        this.secondText = secondText;
    }

    @Override
    public View getRoot() {
        // A type 1 root is a FrameLayout, so this branch keeps each cast matching the object
        // actually held.
        switch (type) {
            case 0:
                return (LinearLayout) this.root;
            default:
                return (FrameLayout) this.root;
        }
    }

    /**
     * Each lookup runs only if the previous one succeeded, so id always holds the failed id when
     * control reaches the throw. For example, if the title is present but icon_favourite_group is
     * absent, the message names icon_favourite_group.
     */
    public static FavouriteSheetBinding bindFavourites(View view) {
        int id = R.id.commons_favourite_bottom_sheet_my_favourites;
        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);

        if (firstText != null) {

            id = R.id.icon_favourite_group;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

            if (imageView != null) {

                id = R.id.subtitle_no_favourite;
                TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);

                if (secondText != null) {

                    return new FavouriteSheetBinding(
                            (LinearLayout) view,
                            firstText,
                            imageView,
                            secondText
                    );

                }
            }
        }
        // Missing dependencies in the view.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    public static FavouriteSheetBinding bindRoute(View view){
        int id = R.id.edit_text;
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(view, id);

        if(autoCompleteTextView != null){

            id = R.id.route_direction;
            AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

            if(secondText != null){

                id = R.id.route_icon;
                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

                if(imageView != null){

                    // The arguments follow the FrameLayout constructor's order, with the direction
                    // text before the icon. A FrameLayout root and an AutoCompleteTextView select
                    // that overload, which sets type to 1.
                    return new FavouriteSheetBinding(
                            (FrameLayout) view,
                            autoCompleteTextView,
                            secondText,
                            imageView
                    );

                }
            }
        }
        // Missing dependencies in the view.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    public FavouriteSheetBinding(FrameLayout root, AutoCompleteTextView firstText, AppCompatTextView secondText, AppCompatImageView icon) {
        this.type = 1;
        this.root = root;
        this.firstText = firstText;
        this.icon = icon;
        this.secondText = secondText;
    }
}

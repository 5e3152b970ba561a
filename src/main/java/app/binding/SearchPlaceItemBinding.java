/*
 * Inflates a search place row and keeps its address, title and ConstraintLayout root. inflate
 * checks four children in order (address, icon, title and separator) and builds the binding only
 * when all of them exist. Otherwise it throws a NullPointerException naming the id whose lookup
 * failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * Viewbinding class de l'item de lieu de recherche
 *
 * @property root Contener racine "ConstraintLayout"
 * @property address texte d'adresse
 * @property title texte de titre
 */
public final class SearchPlaceItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView address;
    public final AppCompatTextView title;

    public SearchPlaceItemBinding(
            AppCompatTextView address,
            AppCompatTextView title,
            ConstraintLayout root) {
        this.root = root;
        this.address = address;
        this.title = title;
    }

    public static SearchPlaceItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        // Inflated with attachToParent false, so the returned root is not yet in parent; whoever
        // uses the binding must add it.
        View view = inflater.inflate(R.layout.search_place_item, parent, false);
        int id = R.id.place_address;
        AppCompatTextView address = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

        if (address != null) {
            id = R.id.place_icon;
            // The icon is looked up only to confirm it exists and is not stored, yet a layout
            // without it still fails to bind.
            AppCompatImageView placeIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

            if (placeIcon != null) {
                id = R.id.place_title;
                AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

                if (title != null) {
                    id = R.id.separator;
                    View separator = ViewBindings.findChildViewById(view, id);

                    if (separator != null) {
                        return new SearchPlaceItemBinding(
                                address,
                                title,
                                (ConstraintLayout) view
                        );
                    }
                }
            }
        }

        // getResourceName returns the full package:type/entry name, so a missing separator yields
        // a message ending in id/separator.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Inflates the empty-state layout of the transport line list and holds its icon, title and
 * subtitle. The two-argument inflate does the work: it inflates without attaching, then looks up
 * the three children by id in a fixed order. If one is missing, it throws a NullPointerException
 * naming the first missing one. The three-argument form wraps it and, when asked, adds the root to
 * the parent afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding de l'état vide de la liste des lignes de transport.
 *
 * @property root Contener racine.
 * @property icon : Icône
 * @property title : Titre de l'état vide.
 * @property subtitle : Sous-titre.
 * */
public final class PrideTixEmptyBinding implements ViewBinding {

    public final LinearLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;

    /**
     * The parameters take the subtitle before the title, unlike the field order, so callers must
     * pass them in this order.
     */
    public PrideTixEmptyBinding(
        LinearLayout root,
        AppCompatImageView icon,
        AppCompatTextView subtitle,
        AppCompatTextView title) {

        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The generated bindings' shape: the root is never attached here, as in the two-argument form.
     */
    public static PrideTixEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PrideTixEmptyBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on it
            // directly.
            parent.addView(binding.root);
        }
        return binding;
    }

    public static PrideTixEmptyBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent
    ) {

        // Passing parent with false lets the inflater use parent to build the root's layout
        // parameters without adding the root, which leaves attachment to the caller.
        View view = inflater.inflate(R.layout.transport_lines_empty_list, parent, false);
        int id = R.id.icon_group;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);

        if (imageView != null){

           id = R.id.subtitle_page;
           AppCompatTextView subtitleAppCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

           if (subtitleAppCompatTextView != null){

               id = R.id.title_page;
               AppCompatTextView titleAppCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);

               if (titleAppCompatTextView != null){

                   return new PrideTixEmptyBinding((LinearLayout) view, imageView, subtitleAppCompatTextView, titleAppCompatTextView);

               }
           }
        }
        // Missing dependencies in the view.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}

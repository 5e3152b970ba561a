package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Viewbinding class d'un item texte
 *
 * @property root Contener racine "ConstraintLayout"
 * @property text texte de l'item
 */
public final class TextItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView text;

    /**
     * The argument order is text then root. Nothing is looked up or null-checked here.
     */
    public TextItemBinding(
            AppCompatTextView text,
            ConstraintLayout root
    ) {
        this.root = root;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * @property title texte de titre, sert aussi de racine
 * @property subtitle texte de sous-titre
 */
public final class TitleSubtitleBinding implements ViewBinding {
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;

    public TitleSubtitleBinding(
            AppCompatTextView title,
            AppCompatTextView subtitle
    ) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public View getRoot() {
        // The title is returned as root. A TextView holds no children, so subtitle is never inside
        // it.
        return title;
    }
}

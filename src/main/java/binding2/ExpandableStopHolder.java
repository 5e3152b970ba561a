/*
 * Keeps direct references to the views of one layout so callers can reach them without lookups.
 * The layout has a LinearLayout root, start and end icons, title and subtitle text views, and a
 * RecyclerView. All six are set once in the constructor and are final.
 */
package binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ExpandableStopHolder implements ViewBinding {
    @NonNull
    public final AppCompatImageView endIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatImageView startIcon;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;

    public ExpandableStopHolder(@NonNull LinearLayout rootLayout, @NonNull AppCompatImageView startIcon,
            @NonNull AppCompatImageView endIcon, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}

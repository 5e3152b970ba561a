/*
 * Holds the views of one item laid out in a LinearLayout: a checkbox, a text label and a nested
 * LineImageBinding. All of them are handed in through the constructor rather than looked up here.
 */
package binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.binding.LineImageBinding;

public final class CheckableItemHolder implements ViewBinding {
    @NonNull
    public final MaterialCheckBox checkBox;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LineImageBinding rowBinding;
    @NonNull
    public final TextView label;

    public CheckableItemHolder(@NonNull LinearLayout rootLayout, @NonNull MaterialCheckBox checkBox,
            @NonNull LineImageBinding rowBinding, @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.rowBinding = rowBinding;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }
}

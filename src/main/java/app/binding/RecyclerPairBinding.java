package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Viewbinding de deux listes recycler
 *
 * @property firstList liste racine
 * @property secondList seconde liste
 */
public final class RecyclerPairBinding implements ViewBinding {
    public final RecyclerView firstList;
    public final RecyclerView secondList;

    public RecyclerPairBinding(
            RecyclerView firstList,
            RecyclerView secondList
    ) {
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public View getRoot() {
        // Only firstList is the root. secondList is reached only through its field.
        return firstList;
    }
}

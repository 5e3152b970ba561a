/*
 * Holds the favourites list of one tab, whose layout consists only of a RecyclerView. inflate
 * always inflates without attaching, adds the view to the parent itself only when asked and when a
 * parent exists, and then hands the root to bind.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

/** Binding of layout favourite_item_content: one tab of the favourites sort screen, its list. */
public final class FavouriteItemContentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FavouriteItemContentBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favourite_item_content, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteItemContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is the list itself, so both fields point to the same view and no child lookup is
    // needed. A root of any other type fails this cast.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FavouriteItemContentBinding(recyclerView, recyclerView);
  }
}

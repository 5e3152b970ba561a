/*
 * Gives typed access to the favourites sheet: an edit icon, a nested binding for the empty state,
 * and the list. inflate loads sheet_layout_favorites, and bind checks the three ids in order. bind
 * builds the nested FavouriteSheetBinding from the empty view before it looks for the list. Unlike
 * the taxi stop and info window bindings, this class has no parentless inflate, and it adds the
 * root only when a parent is given.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.FavouriteSheetBinding;
import com.ixvolix.belvotra.R;

/** Binding of layout sheet_layout_favorites: the favourites sheet's edit button, its list and the view shown when it is empty. */
public final class SheetLayoutFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icFavouriteEdit;

  /**
   * Holds the nested binding built around the view with id empty_favourite_view, not the raw view.
   */
  @NonNull
  public final FavouriteSheetBinding emptyFavouriteView;

  @NonNull
  public final RecyclerView recyclerSheetFavourites;

  private SheetLayoutFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icFavouriteEdit, @NonNull FavouriteSheetBinding emptyFavouriteView,
      @NonNull RecyclerView recyclerSheetFavourites) {
    this.rootView = rootView;
    this.icFavouriteEdit = icFavouriteEdit;
    this.emptyFavouriteView = emptyFavouriteView;
    this.recyclerSheetFavourites = recyclerSheetFavourites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetLayoutFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_layout_favorites, parent, false);
    // With attachToParent true and a null parent, the add is skipped, so the root comes back
    // unattached instead of failing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLayoutFavoritesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ic_favourite_edit;
      AppCompatImageView icFavouriteEdit = ViewBindings.findChildViewById(rootView, id);
      if (icFavouriteEdit == null) {
        break missingId;
      }
      id = R.id.empty_favourite_view;
      View emptyFavouriteView = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavouriteView == null) {
        break missingId;
      }
      // This runs before the recycler lookup, so any failure inside bindFavourites surfaces before
      // a missing list could be reported.
      FavouriteSheetBinding emptyFavouriteViewBinding = FavouriteSheetBinding.bindFavourites(emptyFavouriteView);
      id = R.id.recycler_sheet_favourites;
      RecyclerView recyclerSheetFavourites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSheetFavourites == null) {
        break missingId;
      }
      return new SheetLayoutFavoritesBinding((LinearLayout) rootView, icFavouriteEdit,
          emptyFavouriteViewBinding, recyclerSheetFavourites);
    }
    // id is the last one assigned before the break, so the message names the first missing view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the favourite dialog's label field and its save, delete and cancel
 * buttons, under a LinearLayout root. inflate builds the layout, optionally adds it to parent, and
 * hands it to bind. bind resolves the four views in order and either returns a complete binding or
 * throws, naming the missing view.
 */
package com.ixvolix.belvotra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/** Binding of layout favorite_input_layout: the favourite dialog's alias field and its save, delete and cancel buttons. */
public final class FavoriteInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText label;

  @NonNull
  public final Button saveFavoriteButton;

  @NonNull
  public final Button deleteFavoriteButton;

  @NonNull
  public final Button cancelFavoriteButton;

  private FavoriteInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText label,
      @NonNull Button saveFavoriteButton, @NonNull Button deleteFavoriteButton,
      @NonNull Button cancelFavoriteButton) {
    this.rootView = rootView;
    this.label = label;
    this.saveFavoriteButton = saveFavoriteButton;
    this.deleteFavoriteButton = deleteFavoriteButton;
    this.cancelFavoriteButton = cancelFavoriteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the view while still using parent for
    // layout params. The guard below adds it only when attachToParent is set and parent is
    // non-null.
    View root = inflater.inflate(R.layout.favorite_input_layout, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the throw below, and id still holds the
    // failing id. For example, with the label and save button present but the delete button
    // absent, the message names R.id.delete_favorite_button.
    missingId: {
      id = R.id.label;
      EditText label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.save_favorite_button;
      Button saveFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveFavoriteButton == null) {
        break missingId;
      }
      id = R.id.delete_favorite_button;
      Button deleteFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFavoriteButton == null) {
        break missingId;
      }
      id = R.id.cancel_favorite_button;
      Button cancelFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelFavoriteButton == null) {
        break missingId;
      }
      return new FavoriteInputLayoutBinding((LinearLayout) rootView, label, saveFavoriteButton,
          deleteFavoriteButton, cancelFavoriteButton);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a favourites sort layout that is already inflated, since bind is the only factory offered
 * here. It looks up the header, the tab layout and the pager among the root's descendants, wraps
 * the header in its own binding, and requires a LinearLayout root. The first missing view stops
 * the lookup and is reported by its resource name.
 */
package com.ixvolix.transport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvolix.belvotra.R;

/** Binding of layout favourite_sort: the favourites sort screen's header, its tabs and their pager. */
public final class FavouriteSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FavouriteSortHeaderBinding editFavouritesHeader;

  @NonNull
  public final TabLayout sortFavouritesTabLayout;

  @NonNull
  public final ViewPager2 pager;

  private FavouriteSortBinding(@NonNull LinearLayout rootView,
      @NonNull FavouriteSortHeaderBinding editFavouritesHeader,
      @NonNull TabLayout sortFavouritesTabLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.editFavouritesHeader = editFavouritesHeader;
    this.sortFavouritesTabLayout = sortFavouritesTabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteSortBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.edit_favourites_header;
      View editFavouritesHeader = ViewBindings.findChildViewById(rootView, id);
      if (editFavouritesHeader == null) {
        break missingId;
      }
      // The header is bound before the tab layout is checked. A header that lacks one of its own
      // children throws from its binding with that child's id.
      FavouriteSortHeaderBinding header = FavouriteSortHeaderBinding.bind(editFavouritesHeader);
      id = R.id.sort_favourites_tab_layout;
      TabLayout sortFavouritesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortFavouritesTabLayout == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      return new FavouriteSortBinding((LinearLayout) rootView, header, sortFavouritesTabLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

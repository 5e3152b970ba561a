/*
 * Inflates the favorite station row, whose bound views are a drag handle, a station icon and a
 * title, with no address view. Lookups run drag handle, separator, icon, title. The first one
 * absent ends the labeled block and turns into a NullPointerException naming that ID. The
 * attaching overload reuses that path and adds the root afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FavoriteStationItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatImageView stationIcon;

  public final AppCompatTextView stationTitle;

  /**
   * Unlike the place, service and stop rows, the root comes first here.
   */
  public FavoriteStationItemBinding(ConstraintLayout rootView,
      AppCompatImageView dragAndDropIcon, AppCompatImageView stationIcon,
      AppCompatTextView stationTitle) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.stationIcon = stationIcon;
    this.stationTitle = stationTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavoriteStationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // attachToParent is false, so inflation never adds the row itself.
    View rootView = inflater.inflate(R.layout.favorite_station_item, parent, false);
    int id;
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      // Checked only for presence; the separator view is dropped after this test.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.station_icon;
      AppCompatImageView stationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (stationIcon == null) {
        break missingId;
      }

      id = R.id.station_title;
      AppCompatTextView stationTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (stationTitle == null) {
        break missingId;
      }

      // Casting happens only after every lookup succeeded, so a missing child is reported before a
      // wrong root type would be.
      return new FavoriteStationItemBinding((ConstraintLayout) rootView, dragAndDropIcon,
          stationIcon, stationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavoriteStationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavoriteStationItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      // Adds the already-inflated root; a null parent fails here rather than in inflate.
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}

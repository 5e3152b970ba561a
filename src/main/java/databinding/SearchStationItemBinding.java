/*
 * Binds the search list's station row, whose root is a ConstraintLayout, to its icon and title.
 * inflate creates the row and hands it to bind, and bind can also wrap a row inflated elsewhere.
 * bind checks the icon before the title and builds the binding only after both are found.
 * Otherwise it throws, naming the missing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/**
 * A station row in the search lists: the tinted icon and the title.
 */
public final class SearchStationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView stationIcon;

  @NonNull
  public final AppCompatTextView stationTitle;

  private SearchStationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView stationIcon, @NonNull AppCompatTextView stationTitle) {
    this.rootView = rootView;
    this.stationIcon = stationIcon;
    this.stationTitle = stationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params. The row
    // is then added by hand so the method returns the row itself. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.search_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStationItemBinding bind(@NonNull View rootView) {
    // id tracks the last lookup: a missing icon reports station_icon, and a found icon with a
    // missing title reports station_title.
    int id = R.id.station_icon;
    AppCompatImageView stationIcon = ViewBindings.findChildViewById(rootView, id);
    if (stationIcon != null) {
      id = R.id.station_title;
      AppCompatTextView stationTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationTitle != null) {
        // The root cast fails with ClassCastException unless the layout's root is a
        // ConstraintLayout.
        return new SearchStationItemBinding((ConstraintLayout) rootView, stationIcon, stationTitle);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search list's stop row, a ConstraintLayout root with an address text, an icon and a
 * title, to typed fields. inflate creates the row and passes it to bind, which looks the three
 * views up in nested checks. It builds the binding only when all three are found. When one is
 * missing, control falls out of the nesting to one throw that names the id last tried.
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
 * A stop row in the search lists: the tinted icon, the title and the address.
 */
public final class SearchStopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView stopAddress;

  @NonNull
  public final AppCompatImageView stopIcon;

  @NonNull
  public final AppCompatTextView stopTitle;

  private SearchStopItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView stopAddress, @NonNull AppCompatImageView stopIcon,
      @NonNull AppCompatTextView stopTitle) {
    this.rootView = rootView;
    this.stopAddress = stopAddress;
    this.stopIcon = stopIcon;
    this.stopTitle = stopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the row is attached by hand so that it, not the
    // parent, is bound. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.search_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStopItemBinding bind(@NonNull View rootView) {
    // The address is looked up first, so a row lacking both the address and the title reports
    // stop_address.
    int id = R.id.stop_address;
    AppCompatTextView stopAddress = ViewBindings.findChildViewById(rootView, id);
    if (stopAddress != null) {
      id = R.id.stop_icon;
      AppCompatImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon != null) {
        id = R.id.stop_title;
        AppCompatTextView stopTitle = ViewBindings.findChildViewById(rootView, id);
        if (stopTitle != null) {
          // Arguments go in the fields' order: address, icon, title. The root cast throws
          // ClassCastException for a root that is not a ConstraintLayout.
          return new SearchStopItemBinding((ConstraintLayout) rootView, stopAddress, stopIcon,
              stopTitle);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

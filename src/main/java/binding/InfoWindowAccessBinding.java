/*
 * Holds the title and type text views of an info-window layout whose root is a
 * CustomInfoWindowView. inflate creates the tree with no parent and looks up access_title, then
 * access_type. It builds the binding only when both lookups succeed, and otherwise throws naming
 * the first id that failed.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.CustomInfoWindowView;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class InfoWindowAccessBinding implements ViewBinding {
  @NonNull
  public final CustomInfoWindowView rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView typeText;

  public InfoWindowAccessBinding(@NonNull final CustomInfoWindowView rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final AppCompatTextView typeText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowAccessBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent is passed, so this method never attaches the returned root and the caller has to
    // place it.
    final View root = inflater.inflate(R.layout.layout_info_window_access, null, false);
    // i always holds the id of the lookup in progress, so a null result falls through to the
    // message with exactly that id. If access_title is missing, access_type is never looked up.
    int i = R.id.access_title;
    final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
    if (titleText != null) {
      i = R.id.access_type;
      final AppCompatTextView typeText = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
      if (typeText != null) {
        return new InfoWindowAccessBinding((CustomInfoWindowView) root, titleText, typeText);
      }
    }
    // Reached only after a failed lookup. getResourceName turns the int id into a readable
    // package:type/entry name for the message.
    final String resourceName = root.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

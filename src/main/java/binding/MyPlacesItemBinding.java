/*
 * Binds one row of a places list: a LinearLayout root with an image and a text view. inflate
 * creates the row detached from the parent, finds my_places_image and then my_places_place_text,
 * and throws naming the first missing id. The root is exposed twice, as rootView and as container.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class MyPlacesItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView placeImage;

  @NonNull
  public final AppCompatTextView placeText;

  @NonNull
  public final LinearLayout container;

  public MyPlacesItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView placeImage, @NonNull final AppCompatTextView placeText,
      @NonNull final LinearLayout container) {
    this.rootView = rootView;
    this.placeImage = placeImage;
    this.placeText = placeText;
    this.container = container;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlacesItemBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // The parent is passed only so layout parameters can be resolved. Nothing here attaches the
    // row, which suits list adapters that add rows themselves.
    final View root = inflater.inflate(R.layout.my_places_item, parent, false);
    // i is set before each lookup so the failure path names the view that was not found. With the
    // image present but the text missing, the message names my_places_place_text.
    int i = R.id.my_places_image;
    final ImageView placeImage = (ImageView) ViewBindings.findChildViewById(root, i);
    if (placeImage != null) {
      i = R.id.my_places_place_text;
      final AppCompatTextView placeText = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
      if (placeText != null) {
        // container is the root cast again, so rootView and container refer to the same
        // LinearLayout and any change made through one shows through the other.
        final LinearLayout container = (LinearLayout) root;
        return new MyPlacesItemBinding((LinearLayout) root, placeImage, placeText, container);
      }
    }
    final String resourceName = root.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

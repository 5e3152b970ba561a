/*
 * Plain holder for a LinearLayout row with an image on each side and a title text. It has no
 * inflate or bind method and performs no lookup or null check, so whoever creates it must already
 * have found the three child views in the row and pass the row as root.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class ItemImageTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView leftImage;

  @NonNull
  public final AppCompatImageView rightImage;

  @NonNull
  public final TextView title;

  public ItemImageTextBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView leftImage, @NonNull final AppCompatImageView rightImage,
      @NonNull final TextView title) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

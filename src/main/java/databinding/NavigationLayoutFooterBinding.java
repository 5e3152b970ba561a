/*
 * Binds the drawer footer layout, a LinearLayout root with four image views and a text view, to
 * typed fields. Both inflate overloads end in bind, which checks the five ids one by one in nested
 * ifs. It builds the binding only when every lookup succeeds. Any failure falls out of the nesting
 * to a single throw.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/**
 * The drawer footer: the four social network links and the app version.
 */
public final class NavigationLayoutFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFace;

  @NonNull
  public final AppCompatImageView ivInstagram;

  @NonNull
  public final AppCompatImageView ivTwitter;

  @NonNull
  public final AppCompatImageView ivYoutube;

  @NonNull
  public final TextView versionText;

  private NavigationLayoutFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFace, @NonNull AppCompatImageView ivInstagram,
      @NonNull AppCompatImageView ivTwitter, @NonNull AppCompatImageView ivYoutube,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.ivFace = ivFace;
    this.ivInstagram = ivInstagram;
    this.ivTwitter = ivTwitter;
    this.ivYoutube = ivYoutube;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build matching layout params. The root is
    // attached by hand so the method returns it rather than the parent. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.navigation_layout_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutFooterBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at the throw it holds the id that just failed. For
    // example, with the face and Instagram icons present and the Twitter icon absent, the nesting
    // ends at the Twitter check and the message names iv_twitter.
    int id = R.id.iv_face;
    AppCompatImageView ivFace = ViewBindings.findChildViewById(rootView, id);
    if (ivFace != null) {
      id = R.id.iv_instagram;
      AppCompatImageView ivInstagram = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagram != null) {
        id = R.id.iv_twitter;
        AppCompatImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
        if (ivTwitter != null) {
          id = R.id.iv_youtube;
          AppCompatImageView ivYoutube = ViewBindings.findChildViewById(rootView, id);
          if (ivYoutube != null) {
            id = R.id.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText != null) {
              return new NavigationLayoutFooterBinding((LinearLayout) rootView, ivFace, ivInstagram,
                  ivTwitter, ivYoutube, versionText);
            }
          }
        }
      }
    }
    // Reached only after a lookup returned null; getResourceName turns the int id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

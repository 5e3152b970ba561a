/*
 * Binds an already-inflated menu item, requiring its menu_title_link child and recording a
 * viewType.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

// viewType selects which layout variant this binding wraps.
public final class MenuItemBinding implements ViewBinding {
  public final int viewType;

  public final View rootView;

  /**
   * Held as a plain View even though bind finds it as a TextView; callers cast it to reach text
   * methods.
   */
  public final View menuTitleLink;

  public MenuItemBinding(View rootView, View menuTitleLink, int viewType) {
    this.viewType = viewType;
    this.rootView = rootView;
    this.menuTitleLink = menuTitleLink;
  }

  @Override
  public View getRoot() {
    // Both branches return rootView; the default branch casts it, so a non-LinearLayout root with
    // any viewType other than 0 throws ClassCastException.
    switch (viewType) {
      case 0:
        return rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  public static MenuItemBinding bind(View rootView) {
    TextView menuTitleLink = (TextView) ViewBindings.findChildViewById(rootView, R.id.menu_title_link);
    if (menuTitleLink == null) {
      String missingId = rootView.getResources().getResourceName(R.id.menu_title_link);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // bind always produces viewType 1 and requires a LinearLayout root.
    return new MenuItemBinding((LinearLayout) rootView, menuTitleLink, 1);
  }
}

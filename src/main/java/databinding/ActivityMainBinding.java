/*
 * Binds the main activity's layout: inflate creates it, and bind finds its four required children
 * by id and wraps the content and footer includes in their own bindings, storing everything in
 * final fields. A missing child makes bind throw NullPointerException naming that child's
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ixvolix.belvotra.R;

/**
 * The activity layout: the drawer, with the nav host as content and, in the drawer, the menu and
 * its footer.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentMainBinding contentLayout;

  /**
   * The same object as the private rootView, cast in bind and exposed publicly as a DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationLayoutFooterBinding navigationLayoutFooter;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final LinearLayout outerNavView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ContentMainBinding contentLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationLayoutFooterBinding navigationLayoutFooter,
      @NonNull NavigationView navigationView, @NonNull LinearLayout outerNavView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.navigationLayoutFooter = navigationLayoutFooter;
    this.navigationView = navigationView;
    this.outerNavView = outerNavView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only supplies layout params; the view is added
    // afterwards and then bound, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Checks run content, footer, navigation view, outer layout. id holds the id being looked up,
    // so the exception after the chain names the first missing one. Each nested binding is bound
    // as soon as its include is found, so any failure there comes before later children are
    // checked.
    int id = R.id.content_layout;
    View contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout != null) {
      ContentMainBinding bindingContentLayout = ContentMainBinding.bind(contentLayout);
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      id = R.id.navigation_layout_footer;
      View navigationLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayoutFooter != null) {
        NavigationLayoutFooterBinding bindingFooter = NavigationLayoutFooterBinding.bind(navigationLayoutFooter);
        id = R.id.navigation_view;
        // findChildViewById is generic, so these lookups need no cast; a view of another type
        // fails at the assignment with ClassCastException.
        NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
        if (navigationView != null) {
          id = R.id.outer_nav_view;
          LinearLayout outerNavView = ViewBindings.findChildViewById(rootView, id);
          if (outerNavView != null) {
            return new ActivityMainBinding((DrawerLayout) rootView, bindingContentLayout,
                drawerLayout, bindingFooter, navigationView, outerNavView);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the widget configuration layout to typed fields. inflate builds
 * activity_widget_configuration and then hands the root to bind. bind finds the fragment container
 * under that root and keeps both, or fails if the container is missing.
 */
package o5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/**
 * Widget configuration screen: a container for the configuration fragment.
 */
public final class ActivityWidgetConfigurationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView widgetConfigurationContainer;

  private ActivityWidgetConfigurationBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView widgetConfigurationContainer) {
    this.rootView = rootView;
    this.widgetConfigurationContainer = widgetConfigurationContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // the view is added exactly once, below.
    View root = inflater.inflate(R.layout.activity_widget_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetConfigurationBinding bind(@NonNull View rootView) {
    int id = R.id.widget_configuration_container;
    // The container is searched for by id among the root's descendants.
    FragmentContainerView widgetConfigurationContainer = ViewBindings.findChildViewById(rootView, id);
    if (widgetConfigurationContainer != null) {
      // The root is cast to FrameLayout, so a layout with any other root type throws
      // ClassCastException.
      return new ActivityWidgetConfigurationBinding((FrameLayout) rootView, widgetConfigurationContainer);
    }
    // Puts the missing id's resource name into the error message to show which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the taxi flow layout. bind finds compose_view under the given root, and getRoot hands back
 * that same ComposeView. findViewById also matches the root view itself, so the layout's root can
 * be the ComposeView.
 */
package fa;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

/**
 * The taxi flow screen's layout (fragment_obtatia_flow): the ComposeView that draws the flow.
 */
public final class FragmentObtatiaFlowBinding implements ViewBinding {
  @NonNull
  public final ComposeView composeView;

  private FragmentObtatiaFlowBinding(@NonNull ComposeView composeView) {
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return composeView;
  }

  @NonNull
  public static FragmentObtatiaFlowBinding bind(@NonNull View rootView) {
    return new FragmentObtatiaFlowBinding((ComposeView) rootView.findViewById(R.id.compose_view));
  }
}

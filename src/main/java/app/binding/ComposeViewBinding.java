/*
 * Wraps one ComposeView as a ViewBinding so code that expects a binding can host Compose content;
 * getRoot returns that same view.
 */
package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class ComposeViewBinding implements ViewBinding {
  public final ComposeView composeView;

  public ComposeViewBinding(ComposeView composeView) {
    this.composeView = composeView;
  }

  @Override
  public View getRoot() {
    return composeView;
  }
}

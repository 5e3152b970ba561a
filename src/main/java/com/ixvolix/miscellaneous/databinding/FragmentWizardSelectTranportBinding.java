/*
 * Binds the wizard transport-selection layout, rooted at a LinearLayout, to a wizard header, a
 * subtitle, a RecyclerView and a next button. Instances come only from bind, which takes an
 * already inflated root, checks all four views by id and throws through missing at the first one
 * absent. getRoot returns the same LinearLayout that was passed to bind.
 */
package com.ixvolix.miscellaneous.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout fragment_wizard_select_tranport. */
public final class FragmentWizardSelectTranportBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final WizardHeaderBinding header;
  @NonNull public final TextView subtitle;
  @NonNull public final RecyclerView list;
  @NonNull public final Button nextButton;

  private FragmentWizardSelectTranportBinding(@NonNull LinearLayout rootView, @NonNull WizardHeaderBinding header,
      @NonNull TextView subtitle, @NonNull RecyclerView list, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.header = header;
    this.subtitle = subtitle;
    this.list = list;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWizardSelectTranportBinding bind(@NonNull View rootView) {
    // The header view is only found here; it is wrapped by WizardHeaderBinding.bind at the end,
    // after every other view has been checked.
    int id = R.id.header;
    View header = ViewBindings.findChildViewById(rootView, id);
    if (header == null) return missing(rootView, id);
    id = R.id.subtitle;
    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) return missing(rootView, id);
    id = R.id.list;
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) return missing(rootView, id);
    id = R.id.next_button;
    Button nextButton = ViewBindings.findChildViewById(rootView, id);
    if (nextButton == null) return missing(rootView, id);
    // The cast and the header wrapping happen only once all four lookups succeed; a
    // non-LinearLayout root throws ClassCastException.
    return new FragmentWizardSelectTranportBinding((LinearLayout) rootView, WizardHeaderBinding.bind(header), subtitle, list, nextButton);
  }

  private static FragmentWizardSelectTranportBinding missing(View rootView, int id) {
    // Always throws, with the id's package:type/entry name from getResourceName in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

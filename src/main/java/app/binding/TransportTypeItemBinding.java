/*
 * Inflates the transport type row, which holds a switch, an icon and a title in a LinearLayout.
 * inflate looks up the switch, then the icon, then casts the root, then looks up the title. It
 * throws a NullPointerException naming the first missing ID. The constructor also copies the icon
 * and switch into alias fields, so both names refer to the same view objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TransportTypeItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SwitchMaterial checkedSwitch;

  public final AppCompatImageView iconView;

  public final AppCompatTextView titleView;
  /** The same views under the names My interests reads (its rows are this layout too). */
  public final AppCompatImageView transportTypeIcon;
  public final SwitchMaterial transportTypeChecked;

  public TransportTypeItemBinding(LinearLayout rootView,
      SwitchMaterial checkedSwitch, AppCompatImageView iconView,
      AppCompatTextView titleView) {
    this.rootView = rootView;
    this.checkedSwitch = checkedSwitch;
    this.iconView = iconView;
    this.titleView = titleView;
    this.transportTypeIcon = iconView;
    this.transportTypeChecked = checkedSwitch;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Declared before the two-argument form it calls; attaching uses rootView directly, and a null
   * parent fails here only when attachToParent is true.
   */
  public static TransportTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    TransportTypeItemBinding binding = inflate(inflater, parent);
    if (attachToParent) parent.addView(binding.rootView);
    return binding;
  }

  public static TransportTypeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent only provides layout params here; nothing is attached.
    View rootView = inflater.inflate(R.layout.transport_type_item, parent, false);
    int id;
    missingId: {
      id = R.id.transport_type_checked;
      SwitchMaterial checkedSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (checkedSwitch == null) {
        break missingId;
      }

      id = R.id.transport_type_icon;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a non-LinearLayout root throws ClassCastException before
      // the title is checked, even if the title is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.transport_type_title;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new TransportTypeItemBinding(root, checkedSwitch, iconView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

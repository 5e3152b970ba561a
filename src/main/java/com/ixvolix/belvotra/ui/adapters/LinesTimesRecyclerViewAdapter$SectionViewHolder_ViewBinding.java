/*
 * Binds the adapter's SectionViewHolder to its single titleSection view and clears it again on
 * unbind, using the same scheme as the line holder's binding.
 */
package com.ixvolix.belvotra.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvolix.belvotra.R;

public class LinesTimesRecyclerViewAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private LinesTimesRecyclerViewAdapter.SectionViewHolder target;

  @UiThread
  public LinesTimesRecyclerViewAdapter$SectionViewHolder_ViewBinding(
      LinesTimesRecyclerViewAdapter.SectionViewHolder target, View source) {
    this.target = target;

    // Throws if source has no titleSection view or if that view is not a TextView.
    target.titleSection = Utils.findRequiredViewAsType(source, R.id.titleSection, "field \'titleSection\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinesTimesRecyclerViewAdapter.SectionViewHolder target = this.target;
    // A repeated unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSection = null;
  }
}

/*
 * Gives typed access to the five child views of a line stop's info window: name, code, the first
 * time with its icon, and the second time. inflate loads layout_info_window_line_stop, optionally
 * attaches it, and passes the root to bind. bind checks each id in turn and throws on the first
 * one absent. The root must be a CustomInfoWindowView, because bind casts it when building the
 * binding.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.CustomInfoWindowView;

/**
 * Binding of layout_info_window_line_stop as the line detail screen reads it: a stop marker's window with the stop's
 * name and code and its next two times, the first with the real-time mark.
 */
public final class LayoutInfoWindowLineStopBinding implements ViewBinding {
  @NonNull
  private final CustomInfoWindowView rootView;

  @NonNull
  public final AppCompatTextView stopName;

  @NonNull
  public final AppCompatTextView stopCode;

  @NonNull
  public final AppCompatTextView firstRealTime;

  @NonNull
  public final AppCompatImageView firstRealTimeIcon;

  @NonNull
  public final AppCompatTextView secondRealTime;

  private LayoutInfoWindowLineStopBinding(@NonNull CustomInfoWindowView rootView,
      @NonNull AppCompatTextView stopName, @NonNull AppCompatTextView stopCode,
      @NonNull AppCompatTextView firstRealTime, @NonNull AppCompatImageView firstRealTimeIcon,
      @NonNull AppCompatTextView secondRealTime) {
    this.rootView = rootView;
    this.stopName = stopName;
    this.stopCode = stopCode;
    this.firstRealTime = firstRealTime;
    this.firstRealTimeIcon = firstRealTimeIcon;
    this.secondRealTime = secondRealTime;
  }

  @Override
  @NonNull
  public CustomInfoWindowView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowLineStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the window comes back unattached, without layout params
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowLineStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_info_window_line_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowLineStopBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is stop_name, stop_code, first_real_time, first_real_time_icon,
    // second_real_time. For example, a layout lacking both the icon and second_real_time fails
    // naming the icon's id, because the search stops at the first break.
    missingId: {
      id = R.id.stop_name;
      AppCompatTextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stop_code;
      AppCompatTextView stopCode = ViewBindings.findChildViewById(rootView, id);
      if (stopCode == null) {
        break missingId;
      }

      id = R.id.first_real_time;
      AppCompatTextView firstRealTime = ViewBindings.findChildViewById(rootView, id);
      if (firstRealTime == null) {
        break missingId;
      }

      id = R.id.first_real_time_icon;
      // This child is an image view, not a text view. A view with this id of another class fails
      // the assignment with a ClassCastException.
      AppCompatImageView firstRealTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstRealTimeIcon == null) {
        break missingId;
      }

      id = R.id.second_real_time;
      AppCompatTextView secondRealTime = ViewBindings.findChildViewById(rootView, id);
      if (secondRealTime == null) {
        break missingId;
      }

      return new LayoutInfoWindowLineStopBinding((CustomInfoWindowView) rootView, stopName, stopCode,
          firstRealTime, firstRealTimeIcon, secondRealTime);
    }
    // id still holds the id assigned just before the failed lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

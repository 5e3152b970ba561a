/*
 * Wraps an already inflated layout whose root is a LinearLayout, exposing its header, description
 * text, tab strip and pager as typed fields. bind is the only way to create it, since the
 * constructor is private and there is no inflate. It looks each view up by id in a fixed order and
 * stops at the first one that is not found. The header is found as a plain View and handed to
 * MiscHeaderBinding.bind, so the nested layout gets its own binding.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ixvolix.belvotra.R;
import com.ixvolix.miscellaneous.databinding.MiscHeaderBinding;

/** View binding for the layout fragment_my_interests. */
public final class FragmentMyInterestsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final MiscHeaderBinding transportPreferencesHeader;
  @NonNull public final TextView description;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager2 viewPager;

  private FragmentMyInterestsBinding(@NonNull LinearLayout rootView, @NonNull MiscHeaderBinding transportPreferencesHeader,
      @NonNull TextView description, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.transportPreferencesHeader = transportPreferencesHeader;
    this.description = description;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyInterestsBinding bind(@NonNull View rootView) {
    // Lookups run header, description, tab strip, then pager. If both the description and the
    // pager were absent, the error names only the description, the first one reached.
    int id = R.id.transport_preferences_header;
    View header = ViewBindings.findChildViewById(rootView, id);
    if (header == null) return missing(rootView, id);
    id = R.id.description;
    TextView description = ViewBindings.findChildViewById(rootView, id);
    if (description == null) return missing(rootView, id);
    id = R.id.tab_layout;
    TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
    if (tabLayout == null) return missing(rootView, id);
    id = R.id.view_pager;
    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
    if (viewPager == null) return missing(rootView, id);
    // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
    return new FragmentMyInterestsBinding((LinearLayout) rootView, MiscHeaderBinding.bind(header), description, tabLayout, viewPager);
  }

  /**
   * Declared to return the binding so bind can write "return missing(...)", but it always throws,
   * with the id's resource name in the message.
   */
  private static FragmentMyInterestsBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Holds the route planner layout's views, each looked up once by id under a root LinearLayout, so
 * fragment code reaches them as fields instead of calling findViewById again. The private
 * constructor leaves bind as the only way to build one, and getRoot hands the root back to the
 * fragment.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.MapView;

/**
 * View binding of fragment_route_input (the route planner): each field is the view of the same id.
 */
public final class FragmentRouteInputBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    public final TextView origin;
    public final TextView destination;
    public final Button swapButton;
    public final LinearLayout routeTypes;
    public final LinearLayout routeChooseOrigin;
    public final EditText searchEditText;
    public final LinearLayout searchResults;
    public final LinearLayout favoriteAddresses;
    public final LinearLayout routeTransit;
    public final TextView routeError;
    public final LinearLayout routes;
    public final MapView map;

    private FragmentRouteInputBinding(View root) {
        // The cast throws ClassCastException if the inflated root is not a LinearLayout.
        this.root = (LinearLayout) root;
        // Each field keeps whatever findViewById finds under the root, with no null check, so a
        // layout lacking one of these ids leaves that field null.
        backButton = root.findViewById(R.id.back_button);
        origin = root.findViewById(R.id.origin);
        destination = root.findViewById(R.id.destination);
        swapButton = root.findViewById(R.id.swap_button);
        routeTypes = root.findViewById(R.id.route_types);
        routeChooseOrigin = root.findViewById(R.id.route_choose_origin);
        searchEditText = root.findViewById(R.id.search_edit_text);
        searchResults = root.findViewById(R.id.search_results);
        favoriteAddresses = root.findViewById(R.id.favorite_addresses);
        routeTransit = root.findViewById(R.id.route_transit);
        routeError = root.findViewById(R.id.route_error);
        routes = root.findViewById(R.id.routes);
        map = root.findViewById(R.id.map);
    }

    @NonNull
    public static FragmentRouteInputBinding bind(@NonNull View root) {
        return new FragmentRouteInputBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        // The same LinearLayout as the root field, typed as View for ViewBinding.
        return root;
    }
}

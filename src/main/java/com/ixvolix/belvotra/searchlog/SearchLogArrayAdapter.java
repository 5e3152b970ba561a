/*
 * Suggestion-list adapter that shows three lists in order: Places address predictions, then fixed
 * option entries, then search history filtered by the typed text and capped at ten. The Filter
 * matches history by case-insensitive substring on each entry's display text. When places search
 * is enabled it also schedules a debounced autocomplete query. publishResults clears the
 * predictions and installs the filtered history. The debounce runs through a Handler that holds
 * the adapter weakly: each change cancels the pending message, and after 800 ms a query of three
 * or more characters calls launchQuery. Its success callback replaces the prediction list and
 * refreshes the view, so predictions appear after the history results. Clicking a row passes its
 * Search to the listener.
 */
package com.ixvolix.belvotra.searchlog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.Parada;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchLogArrayAdapter extends ArrayAdapter {

    /**
     * Debounce window: a query fires only if no newer text arrives within this time.
     */
    private static final long SEARCH_TRIGGER_DELAY_IN_MS = 800;
    /**
     * Cap on the history rows shown; place predictions and options are not capped.
     */
    private final static int SEARCH_RESULT_LIMIT = 10;
    /**
     * Texts shorter than this only cancel the pending query and never start a new one.
     */
    private final static int TRIGGER_QUERY_LENGHT = 3;          // minim lenght de string de query
    /**
     * Message code checked by QueryHandler; onQueryTextChange cancels with the literal 1, which is
     * the same value.
     */
    private final static int TRIGGER_SEARCH = 1;                // identificador de missatge de busqueda

    private Context context;
    private SuggestionSearchListener mListener;
    /**
     * Full history, used as the source for every filtering pass; this adapter never changes it.
     */
    private List<Search> searchLog;                   // tradicional search log
    /**
     * Predictions shown first; replaced by each successful query and cleared by each filtering
     * pass that has text.
     */
    private List<Search> searchPlaces;          // places searched
    /**
     * History currently shown, at most SEARCH_RESULT_LIMIT entries.
     */
    private List<Search> filteredSearchLog;     //  search filtrat per noms
    private List<Search> options;               // opcions especials
    /**
     * Section headers appear only when something besides history can be listed.
     */
    private boolean showHeaders;                // true si es mostre headers

    private PlacesClient placesClient;
    /**
     * Replaced on every text change, so only the newest handler holds a pending query.
     */
    private QueryHandler queryHandler;
    private boolean enablePlacesSearch;
    private String placesSearchPrefix;

    SearchLogArrayAdapter(Context context, List<Search> searchLog, SuggestionSearchListener listener,
                          List<Search> options, boolean enablePlacesSearch, String placesSearchPrefix) {
        // The base list is searchLog, but getItem and getCount are overridden, so rows come from
        // the three lists here.
        super(context, getLayoutResId(), searchLog);
        this.context = context;
        this.mListener = listener;
        this.enablePlacesSearch = enablePlacesSearch;
        this.placesSearchPrefix = placesSearchPrefix;

        searchPlaces = new ArrayList<>();
        this.searchLog = searchLog;
        filteredSearchLog = new ArrayList<>();
        this.options = options;
        // A null options list becomes empty, so later size() and get(0) calls work.
        if (this.options == null) {
            this.options = new ArrayList<>();
        }

        // Before any text is typed, the first ten history entries are shown.
        filteredSearchLog.addAll(this.searchLog);
        trimFilteredList();

        // The Places SDK is set up with the key from resources on every construction, before a
        // client is created.
        Places.initialize(context.getApplicationContext(), context.getString(R.string.google_places_key));
        placesClient = Places.createClient(context);
        // Checks the options parameter, which is the same list as this.options unless the
        // parameter was null.
        showHeaders = enablePlacesSearch || (options != null && options.size() > 0);
    }

    private void trimFilteredList() {
        if (filteredSearchLog.size() > SearchLogArrayAdapter.SEARCH_RESULT_LIMIT) {
            // subList keeps only the first entries: 15 matches leave 10.
            filteredSearchLog = filteredSearchLog.subList(0, SearchLogArrayAdapter.SEARCH_RESULT_LIMIT);
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions are split across the lists in order. With 2 predictions, 1 option and 5
        // history entries, position 4 becomes 4-2=2, then 2-1=1, which is history index 1. Past
        // the end, null is returned.
        if (position < searchPlaces.size()) {
            return searchPlaces.get(position);
        }
        position -= searchPlaces.size();
        if (position < options.size()) {
            return options.get(position);
        }
        position -= options.size();
        if (position < filteredSearchLog.size()) {
            return filteredSearchLog.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return searchPlaces.size() + filteredSearchLog.size() + options.size();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Every row uses one layout that contains an optional header view.
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        }

        // A null item leaves the recycled row's views as they were.
        final Search search = (Search) getItem(position);
        if (search != null) {
            TextView headerLabel = (TextView) convertView.findViewById(R.id.tv_header);
            TextView searchTitle = (TextView) convertView.findViewById(R.id.tv_search_title);
            TextView searchSubtitle = (TextView) convertView.findViewById(R.id.tv_search_subtitle);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon_type);
            String mainTitle = null;
            String subtitle = null;
            int iconResource = -1;
            // For both LINE and STOP the code is looked up as a stop, and the stop's custom name
            // is preferred over its name as the subtitle.
            switch (search.getType()) {
                case STOP:
                case LINE:
                    mainTitle = search.getCode();
                    Parada busStop = DataController.getInstance().getParadaByCodeAMB(search.getCode(),
                            context.getApplicationContext());
                    if (busStop != null) {
                        if (!TextUtils.isEmpty(busStop.getCustomName())) {
                            subtitle = busStop.getCustomName();
                        } else {
                            subtitle = busStop.getNom();
                        }
                    }
                    break;
                case ADDRESS:
                    mainTitle = search.getSearchParam1();
                    subtitle = search.getSearchParam2();
                    break;
                case ADDRESS_LOCATION:
                    mainTitle = search.getSearchParam1();
                    break;
                case MY_LOCATION:
                    mainTitle = CetramsaApplication.getContext().getString(R.string.my_location);
                    iconResource = R.drawable.ic_my_location;
                    break;
                case MAP:
                    mainTitle = CetramsaApplication.getContext().getString(R.string.search_in_map);
                    iconResource = R.drawable.ic_place;
                    break;
            }
            if (searchTitle != null) {
                searchTitle.setText(mainTitle);
                // Empty texts hide their view, so a recycled row shows no stale text.
                searchTitle.setVisibility(TextUtils.isEmpty(mainTitle) ? View.GONE : View.VISIBLE);
            }
            if (searchSubtitle != null) {
                searchSubtitle.setText(subtitle);
                searchSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            }
            if (ivIcon != null) {
                // iconResource stays -1 except for the two special types, so other rows hide the
                // icon.
                if (iconResource > 0) {
                    ivIcon.setImageResource(iconResource);
                }
                ivIcon.setVisibility(iconResource > 0 ? View.VISIBLE : View.GONE);
            }
            // Headers are chosen by equals, not by position: the header goes on any row that
            // equals the first history entry or the first option.
            if (headerLabel != null && showHeaders) {
                if (filteredSearchLog.size() > 0 && search.equals(filteredSearchLog.get(0))) {
                    headerLabel.setVisibility(View.VISIBLE);
                    headerLabel.setText(R.string.search_suggestions_header_last_search);
                } else if (options.size() > 0 && search.equals(options.get(0))) {
                    headerLabel.setVisibility(View.VISIBLE);
                    headerLabel.setText(R.string.search_suggestions_header_options);
                } else {
                    headerLabel.setVisibility(View.GONE);
                }
            }
        }

        // A new listener is set on every bind, so the click reports this row's current search.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSearchSelected(search);
                }
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread; place predictions are only scheduled here,
                // and their results arrive later.
                if (constraint != null) {
                    ArrayList<Search> suggestions = new ArrayList<Search>();

                    // recollir sugeriments de places
                    if (enablePlacesSearch)
                        onQueryTextChange(constraint.toString());

                    // Example: typing "ab" matches an entry whose display text is "XAbY", because
                    // both sides are lowercased.
                    for (Search result : searchLog) {
                        if (result.toString() != null
                                && result.toString().toLowerCase().contains(
                                constraint.toString().toLowerCase()))
                            suggestions.add(result);
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                }
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The predictions are cleared only when there is text; the debounced query then
                // fills them again.
                if (constraint != null) {
                    // netejar la llista de sugeriments places
                    searchPlaces.clear();
                }
                // The new matches replace the shown history and are then capped.
                filteredSearchLog = (ArrayList<Search>) results.values;
                trimFilteredList();
                SearchLogArrayAdapter.this.notifyDataSetChanged();
            }
        };
    }

    private static int getLayoutResId() {
        return (R.layout.item_search_log_header);
    }

    public SuggestionSearchListener getListener() {
        return mListener;
    }

    /**
     * Each call cancels the previous handler's pending query before making a new handler. For
     * example, "ab" only cancels, while "abc" schedules a new query. It always returns false.
     */
    public boolean onQueryTextChange(String newText) {
        if (queryHandler != null) {
            queryHandler.removeMessages(1);
        }
        queryHandler = new QueryHandler(this);
        if (newText.length() >= SearchLogArrayAdapter.TRIGGER_QUERY_LENGHT) {
            Message msg = new Message();
            msg.obj = newText;
            msg.what = SearchLogArrayAdapter.TRIGGER_SEARCH;
            queryHandler.sendMessageDelayed(msg, SearchLogArrayAdapter.SEARCH_TRIGGER_DELAY_IN_MS);
        }
        return false;
    }

    //decoupling handler and activity to avoid high coupling between activity and handler
    private static class QueryHandler extends Handler {

        /**
         * Weak, so a pending delayed message does not keep the adapter alive.
         */
        WeakReference<SearchLogArrayAdapter> mReference;

        QueryHandler(SearchLogArrayAdapter adapter) {
            mReference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, as is a message arriving after the adapter has been
            // collected.
            if (msg.what == SearchLogArrayAdapter.TRIGGER_SEARCH) {
                SearchLogArrayAdapter adapter = mReference.get();
                if (adapter != null) {
                    String query = (String) msg.obj;
                    adapter.launchQuery(query);
                }
            }
        }
    }

    /**
     * A non-empty prefix is joined to the query with a space. Predictions are restricted to the
     * fixed rectangle and to address results.
     */
    private void launchQuery(String query) {
        // Use the builder to create a FindAutocompletePredictionsRequest.
        if (!TextUtils.isEmpty(placesSearchPrefix))
            query = placesSearchPrefix + " " + query;
        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(41.259227, 1.893768),
                new LatLng(41.508577, 2.332535));
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                // Call either setLocationBias() OR setLocationRestriction().
                .setLocationRestriction(bounds)
                .setTypeFilter(TypeFilter.ADDRESS)
                .setQuery(query)
                .build();

        // get suggestions
        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // Each prediction becomes an ADDRESS entry, with the primary text as the first part
            // and the secondary text as the second; passing null gets the text without style
            // spans.
            List<Search> placeList = new ArrayList<>();
            for (AutocompletePrediction prediction:response.getAutocompletePredictions()){
                placeList.add(new Search(SearchType.ADDRESS, prediction.getPrimaryText(null).toString(),
                        prediction.getSecondaryText(null).toString()));
            }
            // actualitzar suggestions i trigger canvi
            searchPlaces = placeList;
            notifyDataSetChanged();

        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                // Failures are only logged; the current predictions stay, and errors that are not
                // ApiException are ignored.
                Log.e("Places sdk", "Place not found: " + apiException.getStatusCode());
            }
        });
    }
}

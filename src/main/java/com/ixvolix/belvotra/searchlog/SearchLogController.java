/*
 * Keeps a history of stop, line and address searches as one JSON list in private shared
 * preferences, and uses it to fill AutoCompleteTextView suggestions. The register methods give a
 * Search its SearchType and pass it to saveSearch. saveSearch reads the stored list, folds a
 * repeat into one entry with a higher count and writes the whole list back. The getSearchList
 * overloads parse that JSON, can sort it by use and can filter it by type. The initAutocomplete
 * methods choose the types each field shows, and setupAutocomplete wires the adapter and the
 * drop-down listeners.
 */
package com.ixvolix.belvotra.searchlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchLogController {

    private static final String PREF_FILENAME = "cetramsa.searchlog.preferences";
    private static final String KEY_SEARCH_LOG = "search_list";

    /**
     * Created eagerly when the class loads, so CetramsaApplication.getContext() must already
     * return a context the first time any member of this class is touched.
     */
    private static SearchLogController mInstance = new SearchLogController();

    public static SearchLogController getInstance() {
        return mInstance;
    }

    private SharedPreferences mPreferences;

    private SearchLogController() {
        mPreferences = CetramsaApplication.getContext().getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
    }

    public void registerSearchStopCode(String search) {
        Search item = new Search(SearchType.STOP, search);
        saveSearch(item);
    }

    public void registerSearchLineCode(String search) {
        Search item = new Search(SearchType.LINE, search);
        saveSearch(item);
    }

    public void registerSearchAddress(String address, String location) {
        Search item = new Search(SearchType.ADDRESS, address, location);
        saveSearch(item);
    }

    /**
     * Changes the type of the caller's own Search object to ADDRESS_LOCATION before storing it.
     */
    public void registerVullAnarSearch(@NonNull Search search) {
        search.setType(SearchType.ADDRESS_LOCATION);
        saveSearch(search);
    }

    /**
     * Two entries are the same search when Search.equals says so. The stored copy is dropped and
     * the new item is appended with the old count plus one, so the list stays in order of last
     * use. Example: stored [A(0), B(2)], saving B again gives [A(0), B(3)]. apply() writes to disk
     * in the background.
     */
    private void saveSearch(@NonNull Search item) {
        if(item != null) {
            List<Search> searchList = getSearchList(false);
            // A null list means nothing is stored yet or the JSON could not be parsed, so a fresh
            // list starts and unreadable history is replaced on this save.
            if(searchList == null) {
                searchList = new ArrayList<>();
            }

            int position = searchList.indexOf(item);
            if(position >= 0) {
                item.setRepeatCount(searchList.get(position).getRepeatCount() + 1);
                searchList.remove(position);
            }

            searchList.add(item);

            final String json = new Gson().toJson(searchList);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(KEY_SEARCH_LOG, json);
            editor.apply();
        }
    }

    /**
     * Returns null when no history is stored. Gson turns the missing string into null, and with
     * sorted true the sort then throws, which the catch also turns into null. Any parse failure
     * gives null too.
     */
    @Nullable
    public List<Search> getSearchList(boolean sorted) {
        try {
            List<Search> list = new Gson().fromJson(mPreferences.getString(KEY_SEARCH_LOG, null),
                    new TypeToken<List<Search>>(){}.getType());
            if(sorted) {
                Collections.sort(list, new Comparator<Search>() {
                    @Override
                    public int compare(Search o1, Search o2) {
                        // If o1 is null and o2 is not, the result is 1 - 0 = 1 and the null sorts
                        // after; the reverse gives 0 - 1 = -1, so null entries end up last.
                        if(o1 != null && o2 != null) {
                            // Higher counts come first: with o1 at 5 and o2 at 2, o2 - o1 = -3, so
                            // o1 sorts ahead. Ties fall back to toString order.
                            int repeatDiff = o2.getRepeatCount() - o1.getRepeatCount();
                            if(repeatDiff != 0) {
                                return repeatDiff;
                            }
                            return o1.toString().compareTo(o2.toString());
                        } else {
                            // If one is null return null > object
                            return (o2 != null ? 1 : 0) - (o1 == null ? 0 : 1);
                        }
                    }
                });
            }
            return list;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Keeps only entries whose type is in types and drops null entries. A null or empty types
     * array returns the list unfiltered. Walking from the end lets remove(i) run without skipping
     * the element that shifts into slot i. Example: [LINE, STOP, null] with STOP gives [STOP].
     */
    @Nullable
    public List<Search> getSearchList(boolean sorted, SearchType... types) {
        List<Search> list = getSearchList(sorted);
        if (types != null && types.length > 0 && list != null) {
            for (int i = list.size() - 1; i >= 0; --i) {
                boolean canRemove = true;
                if (list.get(i) != null) {
                    for (SearchType type : types) {
                        if (list.get(i).getType() == type) {
                            canRemove = false;
                            break;
                        }
                    }
                }

                if (canRemove) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Offers ADDRESS and ADDRESS_LOCATION searches sorted by use, and passes MY_LOCATION and MAP
     * entries with no text to the adapter as extra options.
     */
    public void initAutocompleteSearchVullAnar(AutoCompleteTextView tv, Context context, SuggestionSearchListener listener) {
        if(tv != null) {
            List<Search> list = getSearchList(true, SearchType.ADDRESS, SearchType.ADDRESS_LOCATION);
            List<Search> extraOptions = new ArrayList<>();
            extraOptions.add(new Search(SearchType.MY_LOCATION, null));
            extraOptions.add(new Search(SearchType.MAP, null));
            setupAutocomplete(list, tv, context, listener, extraOptions, true, null);
        }
    }

    /**
     * Offers only STOP searches, with no extra options and no clear button.
     */
    public void initAutocompleteSearchCode(AutoCompleteTextView tv, Context context, SuggestionSearchListener listener) {
        if(tv != null) {
            List<Search> list = getSearchList(true, SearchType.STOP);
            setupAutocomplete(list, tv, context, listener, null, false, null);
        }
    }

    public void initAutocompleteSearchAddress(AutoCompleteTextView tv, Context context,
                                              SuggestionSearchListener listener, String location) {
        if(tv != null) {
            List<Search> list = getSearchList(true, SearchType.ADDRESS);
            setupAutocomplete(list, tv, context, listener, null, true, location);
        }
    }

    private void setupAutocomplete(List<Search> list, final AutoCompleteTextView autoCompleteTextView,
                                   Context context, SuggestionSearchListener listener,
                                   List<Search> extraOptions, boolean showClearButton, String location) {
        List<Search> resultList = list;
        if(list == null) {
            // If no list is setted, we must setup an array adapter to avoid exceptions.
            resultList = new ArrayList<>();
        }
        final SearchLogArrayAdapter adapter = new SearchLogArrayAdapter(context, resultList, listener,
                extraOptions, showClearButton, location);
        autoCompleteTextView.setAdapter(adapter);
        // With threshold 0 and the click and focus listeners below, the list opens before anything
        // is typed. The click handler skips showDropDown while the popup is already open.
        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!autoCompleteTextView.isPopupShowing()) {
                    autoCompleteTextView.showDropDown();
                }
            }
        });
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Any exception from showDropDown during a focus change is printed and
                    // swallowed instead of leaving the listener.
                    try {
                        autoCompleteTextView.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

/*
 * Callback given to the suggestion adapter for a chosen Search.
 */
package com.ixvolix.belvotra.searchlog;

public interface SuggestionSearchListener {

    void onSearchSelected(Search search);
}

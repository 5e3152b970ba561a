/*
 * Serializable search-history entry of one SearchType. Line and stop entries keep a code, address
 * entries keep two text parts, address-location entries keep one formatted address plus a
 * Location, and map or my-location entries carry only their type. toString builds the display text
 * for each type, reading localized strings through the application context for the two special
 * types. equals chooses its rule from the receiver's type: it compares by code, by
 * case-insensitive display text, or by identity.
 */
package com.ixvolix.belvotra.searchlog;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;

import java.io.Serializable;

public class Search implements Serializable {

    private SearchType type;
    private String code;
    private String searchParam1;
    private String searchParam2;
    private Location location;      // location associates with places
    /**
     * Starts at 0 and changes only through setRepeatCount.
     */
    private int repeatCount;

    /**
     * Used for LINE and STOP entries, whose display and equality both rely on code.
     */
    Search(SearchType type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Used for ADDRESS entries; either part may be empty.
     */
    Search(SearchType type, String searchParam1, String searchParam2) {
        this.type = type;
        this.searchParam1 = searchParam1;
        this.searchParam2 = searchParam2;
    }

    public Search(Address address, Location location) {
        this.type = SearchType.ADDRESS_LOCATION;
        // The first address line is joined with the locality when there is one: line "A" with
        // locality "B" gives "A, B"; with no locality it is just "A".
        this.searchParam1 = address.getAddressLine(0);
        if (!TextUtils.isEmpty(address.getLocality())) {
            this.searchParam1 += ", " + address.getLocality();
        }
        this.location = location;
    }

    public void setType(SearchType type) {
        this.type = type;
    }

    public SearchType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getSearchParam1() {
        return searchParam1;
    }

    public String getSearchParam2() {
        return searchParam2;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public Location getLocation() {
        return location;
    }

    public String getStringLocation() {
        // Gives latitude and longitude joined by a comma with no space. Only the Address
        // constructor sets location, so this applies to ADDRESS_LOCATION entries.
        return location.getLatitude() + "," + location.getLongitude();
    }

    @Override
    public String toString() {
        // Stays null for a type that no case handles.
        String mainTitle = null;
        switch (type) {
            case LINE:
            case STOP:
                mainTitle = this.code;
                break;
            // Joins the non-empty parts with ", ": "A" and "B" give "A, B", only "B" gives "B",
            // and neither gives "".
            case ADDRESS:
                mainTitle = "";
                if (!TextUtils.isEmpty(searchParam1)) {
                    mainTitle = searchParam1;
                }
                if (!TextUtils.isEmpty(searchParam2)) {
                    if (!TextUtils.isEmpty(mainTitle)) {
                        mainTitle += ", ";
                    }
                    mainTitle += searchParam2;
                }
                break;
            case ADDRESS_LOCATION:
                mainTitle = searchParam1;
                break;
            case MY_LOCATION:
                mainTitle = CetramsaApplication.getContext().getString(R.string.my_location);
                break;
            case MAP:
                mainTitle = CetramsaApplication.getContext().getString(R.string.search_in_map);
                break;
        }
        return mainTitle;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Search) {
            Search anotherSearch = (Search) obj;
            // The rule comes from this entry's type, not the other's. A LINE and a STOP with the
            // same code are equal. An ADDRESS "A","B" equals an ADDRESS_LOCATION whose text is "a,
            // b", because the display texts are compared in lower case.
            switch (type) {
                case LINE:
                case STOP:
                    return code.equals(anotherSearch.code);
                case ADDRESS:
                case ADDRESS_LOCATION:
                    return toString().toLowerCase().equals(anotherSearch.toString().toLowerCase());
                case MAP:
                case MY_LOCATION:
                    // Object.equals is identity, so a MAP or MY_LOCATION entry equals only itself.
                    return super.equals(obj);
                default:
                    break;
            }
        }
        return false;
    }
}

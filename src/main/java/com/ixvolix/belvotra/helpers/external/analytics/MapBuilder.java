/*
 * Builds string-to-string parameter maps for analytics hits. Static factories create a builder,
 * put a hit type under "&t" and turn numeric and boolean arguments into strings; callers then
 * chain set or setAll and call build. Every method of one builder works on the same mutable map,
 * and build copies it, so build can be called again after more changes. Field is a separate enum
 * of named constants.
 */
package com.ixvolix.belvotra.helpers.external.analytics;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /**
     * Collects entries across chained calls. HashMap accepts null values, so a null argument
     * leaves its key present with a null value.
     */
    private Map<String, String> map;

    public MapBuilder() {
        map = new HashMap<String, String>();
    }

    /**
     * Only a null name is skipped. A null value is still stored, so get returns null in both
     * cases, but the built map contains the key. Returns this for chaining.
     */
    public MapBuilder set(String paramName, String paramValue) {
        if (paramName != null) {
            map.put(paramName, paramValue);
        }

        return this;
    }

    /**
     * Incoming entries overwrite existing keys with the same name. Unlike set, no key is filtered
     * here, so a null key in params is copied in too.
     */
    public MapBuilder setAll(Map<String, String> params) {
        if (params == null) {
            return this;
        }

        map.putAll(new HashMap<String, String>(params));

        return this;
    }

    /**
     * Reads the current state directly. A missing key and a null-valued key both return null.
     */
    public String get(String paramName) {
        return map.get(paramName);
    }

    /**
     * Returns a fresh copy the caller may change, and later set calls on this builder do not reach
     * maps that were already built.
     */
    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }

    /**
     * Creates a {@code MapBuilder} with fields used for an AppView.
     *
     * @return A {@code MapBuilder} with fields set for an AppView.
     */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "appview");
        return builder;
    }

    /**
     * Creates a {@code MapBuilder} with fields used for an Event.
     *
     * @param category event category.
     * @param action event action.
     * @param label event label.
     * @param value event value.
     * @return A {@code MapBuilder} with fields set for an Event.
     */
    public static MapBuilder createEvent(String category, String action,
                                         String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "event");
        builder.set("&ec", category);
        builder.set("&ea", action);
        builder.set("&el", label);
        // Long.toString gives plain decimal digits, so 42L becomes "42". A null value stores a
        // null entry rather than leaving the key out.
        builder.set("&ev", value == null ? null : Long.toString(value));
        return builder;
    }

    public static MapBuilder createTransaction(String transactionId, String affiliation,
                                               Double revenue, Double tax, Double shipping,
                                               String currencyCode) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "transaction");
        builder.set("&ti", transactionId);
        builder.set("&ta", affiliation);
        // Double.toString always keeps a fractional part, so revenue 10.0 becomes "10.0" and 9.5
        // becomes "9.5". Null amounts are stored as null.
        builder.set("&tr", revenue == null ? null : Double.toString(revenue));
        builder.set("&tt", tax == null ? null : Double.toString(tax));
        builder.set("&ts", shipping == null ? null : Double.toString(shipping));
        builder.set("&cu", currencyCode);
        return builder;
    }

    public static MapBuilder createItem(String transactionId, String name,
                                        String sku, String category, Double price,
                                        Long quantity, String currencyCode) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "item");
        builder.set("&ti", transactionId);
        // Entries are added in a different order from the parameters: sku goes under "&ic" and
        // name under "&in".
        builder.set("&ic", sku);
        builder.set("&in", name);
        builder.set("&iv", category);
        builder.set("&ip", price == null ? null : Double.toString(price));
        builder.set("&iq", quantity == null ? null : Long.toString(quantity));
        builder.set("&cu", currencyCode);
        return builder;
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "exception");
        builder.set("&exd", description);
        // The flag goes through booleanToString rather than Boolean.toString, so true is sent as
        // "1", not "true".
        builder.set("&exf", booleanToString(fatal));
        return builder;
    }

    public static MapBuilder createTiming(String category, Long intervalInMilliseconds,
                                          String name, String label) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "timing");
        builder.set("&utc", category);
        // The interval is stored as a count of milliseconds, so 1500L becomes "1500".
        builder.set("&utt", intervalInMilliseconds == null ? null : Long.toString(intervalInMilliseconds));
        builder.set("&utv", name);
        builder.set("&utl", label);
        return builder;
    }

    public static MapBuilder createSocial(String network, String action, String target) {
        MapBuilder builder = new MapBuilder();
        builder.set("&t", "social");
        builder.set("&sn", network);
        builder.set("&sa", action);
        builder.set("&st", target);
        return builder;
    }

    static String booleanToString(Boolean fatal) {
        // TRUE gives "1", FALSE gives "0", and null stays null, so set keeps the key with a null
        // value.
        return fatal == null ? null : fatal.booleanValue() ? "1" : "0";
    }

    /**
     * Each constant whose name ends in digits has those digits as its ordinal, for example
     * BLANK_04 is ordinal 4 and BLANK_46 is ordinal 46. Adding, removing or reordering a constant
     * shifts every later ordinal and breaks that match.
     */
    public static enum Field {

        MAP_BUILDER_SET,
        MAP_BUILDER_SET_ALL,
        MAP_BUILDER_GET,
        MAP_BUILDER_SET_CAMPAIGN_PARAMS,
        BLANK_04,
        BLANK_05,
        BLANK_06,
        BLANK_07,
        BLANK_08,
        GET,
        SET,
        SEND,
        BLANK_12,
        BLANK_13,
        BLANK_14,
        BLANK_15,
        BLANK_16,
        BLANK_17,
        BLANK_18,
        BLANK_19,
        BLANK_20,
        BLANK_21,
        BLANK_22,
        BLANK_23,
        BLANK_24,
        BLANK_25,
        BLANK_26,
        BLANK_27,
        BLANK_28,
        BLANK_29,
        SET_EXCEPTION_PARSER,
        GET_EXCEPTION_PARSER,
        CONSTRUCT_TRANSACTION,
        CONSTRUCT_EXCEPTION,
        CONSTRUCT_RAW_EXCEPTION,
        CONSTRUCT_TIMING,
        CONSTRUCT_SOCIAL,
        BLANK_37,
        BLANK_38,
        GET_TRACKER,
        GET_DEFAULT_TRACKER,
        SET_DEFAULT_TRACKER,
        SET_APP_OPT_OUT,
        GET_APP_OPT_OUT,
        DISPATCH,
        SET_DISPATCH_PERIOD,
        BLANK_46,
        REPORT_UNCAUGHT_EXCEPTIONS,
        SET_AUTO_ACTIVITY_TRACKING,
        SET_SESSION_TIMEOUT,
        CONSTRUCT_EVENT,
        CONSTRUCT_ITEM,
        BLANK_52,
        BLANK_53,
        SET_DRY_RUN,
        GET_DRY_RUN,
        SET_LOGGER,
        SET_FORCE_LOCAL_DISPATCH,
        GET_TRACKER_NAME,
        CLOSE_TRACKER,
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP,
        CONSTRUCT_APP_VIEW
    }
}

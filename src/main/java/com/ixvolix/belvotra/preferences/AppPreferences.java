/*
 * Wraps the default SharedPreferences for a few app values: a campaign id, a database hash, a
 * temporary database hash and a flag for the version news dialog. One editor, created in the
 * constructor, is reused by every setter, and each setter commits right after putting its value.
 * String getters return an empty string for a key that was never set. The flag reads false until
 * set, and this class can only set it to true.
 */
package com.ixvolix.belvotra.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * Reads go to this store, and writes go through prefsEditor, which writes into the same store.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Shared by all setters; each put is followed by its own commit, so no edits stay pending
     * between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    // Claus de les properties
    private static final String CAMPAIGN_UUID = "campaign_uuid";
    private static final String DATABASE_HASH = "database_hash";
    /**
     * Kept under its own key, apart from DATABASE_HASH, so the two values can differ.
     */
    private static final String DATABASE_HASH_TEMP = "database_hash_temp";
    /**
     * The flag is tied to this exact key string, so changing the string makes the flag read false
     * again on every install.
     */
    private static final String DIALOG_VERSION_NEWS_DONE = "version_news_4_1";

    /**
     * The lint warning is suppressed because the editor is committed in the setters, not here.
     */
    @SuppressLint("CommitPrefEdits")
    public AppPreferences(Context pContext) {

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
        prefsEditor = sharedPrefs.edit();
    }

    //region Getters, Setters, Helpers

    public boolean isDialogVersionNewsDone(){
       // False is returned until setDialogVersionNewsDone has run once.
       return getBoolean(DIALOG_VERSION_NEWS_DONE,false);
    }

    public void setDialogVersionNewsDone(){
        setBoolean(DIALOG_VERSION_NEWS_DONE,true);
    }

    public String getCampaignUUId() {
        return getString(CAMPAIGN_UUID);
    }

    public void setCampaignUUId(String value) {
        setString(CAMPAIGN_UUID, value);
    }

    public String getDatabseHash(){
        return getString(DATABASE_HASH);
    }

    public void setDatabaseHash(String value){
        setString(DATABASE_HASH, value);
    }

    public String getDatabseHashTemp(){
        return getString(DATABASE_HASH_TEMP);
    }

    public void setDatabaseHashTemp(String value){
        setString(DATABASE_HASH_TEMP, value);
    }

    private void setString(String key, String value) {
        prefsEditor.putString(key, value);
        // commit() writes to disk synchronously, so the value is stored by the time the setter
        // returns; its boolean result is ignored.
        prefsEditor.commit();
    }

    private void setInt(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    private void setLong(String key, long value) {
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    private void setBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    private String getString(String key) {
        // The default is "", not null, so callers can test for empty. Putting null removes the
        // key, which then reads back as "".
        return sharedPrefs.getString(key, "");
    }

    private boolean getBoolean(String key, boolean defaultval) {
        return sharedPrefs.getBoolean(key, defaultval);
    }

    private int getInt(String key, int defaultVal) {
        return sharedPrefs.getInt(key, defaultVal);
    }

    private long getLong(String key, long defaultVal) {
        return sharedPrefs.getLong(key, defaultVal);
    }

}

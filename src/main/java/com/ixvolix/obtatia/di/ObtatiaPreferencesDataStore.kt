package com.ixvolix.obtatia.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one DataStore of the process for "obtatia_preferences" (the same file as the delegate in
 * ObtatiaModuleKt; only one of the two may be used, or DataStore fails on the second instance).
 */
internal val Context.obtatiaPrefsDatastore: DataStore<Preferences> by preferencesDataStore(name = "obtatia_preferences")

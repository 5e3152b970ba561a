/*
 * Parcelable state holding the chosen filter strings and the selected tab index.
 */
package com.ixvolix.transport.around.ui

import android.os.Parcelable

interface AroundSavedState: Parcelable {
    val selectedFilters: List<String>
    val selectedTabIndex: Int
}

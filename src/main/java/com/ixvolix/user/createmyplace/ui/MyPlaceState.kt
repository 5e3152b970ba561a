/*
 * Defines the fixed set of modes for the screen that creates, edits or shows a highlighted place.
 * Each mode is a parcelable singleton that overrides only the defaults it needs: the analytics
 * event, toolbar icon and title, and whether the screen can be closed, is visible, or is picking
 * an address on the map.
 */
package com.ixvolix.user.createmyplace.ui

import analytics.events.ScreenEvent
import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixvolix.belvotra.R
import kotlinx.parcelize.Parcelize

sealed class MyPlaceState : Parcelable {

  /**
   * Null means no screen event, and SearchAddress and SelectAddressOnMap keep that null.
   */
  open val mode: ScreenEvent? = null

  @DrawableRes
  open val iconRes: Int = R.drawable.round_arrow_back_24

  @StringRes
  open val titleRes: Int? = null

  open val isCloseable: Boolean = false

  open val isVisible: Boolean = true

  open val isSelectingOnMap: Boolean = false

  @Parcelize
  object SearchAddress : MyPlaceState()

  @Parcelize
  object CreateNew : MyPlaceState() {
    override val mode: ScreenEvent? = ScreenEvent.HighlightedPlaceEdit
    override val isCloseable: Boolean = true
    override val iconRes: Int = R.drawable.ic_close_24
    override val titleRes: Int? = R.string.user_create_highlight_place_title
  }

  @SuppressLint("ParcelCreator")
  @Parcelize
  object SelectAddressOnMap : MyPlaceState() {
    override val isVisible: Boolean = false
    /**
     * This is the only state that selects on the map, and it is also the only one that is hidden.
     */
    override val isSelectingOnMap: Boolean = true
    override val titleRes: Int? = R.string.user_create_highlight_map_address_selection_title

  }

  @SuppressLint("ParcelCreator")
  @Parcelize
  object EditExisting : MyPlaceState() {
    override val mode: ScreenEvent? = ScreenEvent.HighlightedPlaceEdit
    override val isCloseable: Boolean = true
    override val iconRes: Int = R.drawable.ic_close_24
    override val titleRes: Int? = R.string.user_create_highlight_place_edit_title
  }

  @SuppressLint("ParcelCreator")
  @Parcelize
  object ShowDetail : MyPlaceState() {
    override val mode: ScreenEvent? = ScreenEvent.HighlightedPlaceDetail
    override val isCloseable: Boolean = true
  }
}

/*
 * Sealed set of row models for a favourites list: section titles plus line, place, stop, station
 * and service entries. Each subtype carries a string id next to its display fields.
 */
package favorites.model

import androidx.annotation.StringRes
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.core.utils.TextWrapper

sealed class FavouritesListUiData {
  /**
   * Every subtype overrides id; the data-class subtypes compare it together with their other
   * fields, while Title's custom equality ignores it.
   */
  abstract val id: String

  data class Title(
      override val id: String,
      @StringRes val text: Int,
  ) : FavouritesListUiData() {

    // Titles are equal when they show the same text, whatever their id
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      other as Title
      return text == other.text
    }

    /**
     * Hashing only the text resource matches equals, so titles with different ids but the same
     * text hash alike.
     */
    override fun hashCode(): Int = text
  }

  data class Line(
      override val id: String,
      val icon: LineIcon,
      val title: String,
      val subtitle: String,
  ) : FavouritesListUiData()

  data class Place(
      override val id: String,
      val title: String,
      val address: String,
      val latitude: Double,
      val longitude: Double,
  ) : FavouritesListUiData()

  data class Stop(
      override val id: String,
      val icon: ThemedIcon,
      val backgroundColor: ThemedColor,
      val title: String,
      val address: TextWrapper,
  ) : FavouritesListUiData()

  data class Station(override val id: String, val icon: ThemedIcon, val backgroundColor: ThemedColor, val title: String) :
      FavouritesListUiData()

  data class Service(
      override val id: String,
      val title: TextWrapper,
      val subtitle: TextWrapper,
      val icon: ThemedIcon,
      val backgroundColor: ThemedColor
  ) : FavouritesListUiData()
}

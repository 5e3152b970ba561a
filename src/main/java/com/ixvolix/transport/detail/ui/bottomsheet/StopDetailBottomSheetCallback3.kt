/*
 * A no-op handler that ignores its FavoriteUi, passed as the preview's onFavoriteClick.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import app.favorites.FavoriteUi

internal object StopDetailBottomSheetCallback3 : (FavoriteUi) -> Unit {
  override fun invoke(favorite: FavoriteUi) {
  }
}

/*
 * Keeps only the lines whose title equals some favorite's short name, sorted by
 * LineOrderComparator, and marks each as a favorite with its matching entry.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.user.favorites.Favorite
import stop.getTitle
import stopline.LineState

/**
 * Precondition: favoriteLines must hold only Favorite.Line entries, since each one is cast;
 * toUiModel receives the first favorite whose short name matches.
 */
internal fun PublicServiceDetailViewModelImpl.favoriteLinesUi(lines: List<LineState>, favoriteLines: List<Favorite>): List<PublicServiceDetailUiModel.LineUi> {
    return lines.sortedWith(LineOrderComparator())
        .filter { line -> favoriteLines.map { (it as Favorite.Line).shortName }.contains(getTitle(line.display)) }
        .map { toUiModel(it, true, favoriteLines.firstOrNull { favorite -> getTitle(it.display) == (favorite as Favorite.Line).shortName }) }
}

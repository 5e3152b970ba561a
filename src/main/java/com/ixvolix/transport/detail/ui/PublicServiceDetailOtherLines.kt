/*
 * Turns a stop's non-favorite lines into UI models, each built with false and a Favorite.Line from
 * its display.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.user.favorites.Favorite
import stopdetail.getTitle
import stopdetail.lineIcon
import stopline.LineState

/**
 * Matching is by title against favorite short names, so lines sharing a short name are all
 * dropped.
 */
internal fun buildOtherLines(allLines: List<LineState>, favorites: List<Favorite.Line>, viewModel: PublicServiceDetailViewModelImpl) =
    allLines.filterNot { it.display.getTitle() in favorites.map { line-> line.shortName } }
        .map {
            // A LineInfo display has no id or slug, so both are empty and its code fills the name.
            viewModel.toUiModel(
                it,
                false,
                Favorite.Line(
                    (it.display as? LineState.FullLine)?.value?.lineId ?: "",
                    it.lineIcon(),
                    it.display.getTitle(),
                    when (val display = it.display) {
                        is LineState.FullLine -> display.value.lineName
                        is LineState.LineInfo -> display.code
                    },
                    when (val display = it.display) {
                        is LineState.FullLine -> display.value.slug
                        is LineState.LineInfo -> ""
                    }
                )
            )
        }

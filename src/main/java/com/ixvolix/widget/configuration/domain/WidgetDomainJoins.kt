package com.ixvolix.widget.configuration.domain

import app.favorites3.FavoriteItem
import com.ixvolix.commons.utils.IconWrapper
import stopicons.StopIconsDataSource

// Joins the widget's use cases (U17) to this revision: the names they call here.

/** A favourite's tag is its label (the alias the favourite dialog saved). */
internal val FavoriteItem.tag: String get() = label

internal suspend fun StopIconsDataSource.loadBitmap(assetName: String?): IconWrapper = getIcon(assetName)

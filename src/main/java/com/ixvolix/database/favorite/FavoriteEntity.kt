package com.ixvolix.database.favorite

import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.FavoriteType
import com.ixvolix.network.user.FavouriteData
import com.ixvolix.network.user.FavouriteDataType
import app.favorite.query.FavoriteEntity
import kotlinx.coroutines.flow.first

suspend fun FavouriteData.toFavoriteEntity(
	dao: FavoriteDao,
	allUseSlug: List<Slug>,
): FavoriteEntity? {
	// Value is "slug|extra": "12|north" gives slug "12" and extra "north"; without a bar, extra is
	// null.
	val valueSplit = value.split("|")
	val slug = valueSplit.getOrNull(0)
	val extra = valueSplit.getOrNull(1)
	val type = when (type) {
		// Stops whose service is in allUseSlug are stored as stations.
		FavouriteDataType.Stop -> if (allUseSlug.contains(Slug(service))) FavoriteType.Station
		else FavoriteType.Stop

		FavouriteDataType.Route -> FavoriteType.Line
		FavouriteDataType.Place -> FavoriteType.Place
		FavouriteDataType.Service -> FavoriteType.Service
	}
	// Reuses the stored id for this slug_service key and type, else 0. A stop saved here as a stop comes back as a
	// station when its service is a station's: it keeps its row and its type (else it stood twice).
	val stored = dao.observeFavourite(
		itemId = "${slug}_${service}",
		type = type,
	).first() ?: dao.observeFavourite("${slug}_${service}", FavoriteType.Stop).first().takeIf { type == FavoriteType.Station }
	return when (slug) {
		null -> null
		else -> FavoriteEntity(
			stored?.favoriteId ?: 0,
			"${slug}_${service}",
			stored?.favoriteType ?: type,
			extra,
			false,
			null,
			null,
		)
	}
}

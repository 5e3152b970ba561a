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
	// Reuses the stored id for this slug_service key and type, else 0.
	return when (slug) {
		null -> null
		else -> FavoriteEntity(
			dao.observeFavourite(
				itemId = "${slug}_${service}",
				type = type,
			).first()?.favoriteId ?: 0,
			"${slug}_${service}",
			type,
			extra,
			false,
			null,
			null,
		)
	}
}

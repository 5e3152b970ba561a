/*
 * Lists five favorite kinds, named like Favorite's subclasses.
 */
package com.ixvolix.commons.user.favorites

enum class FavoriteType {

	Place,
	Line,
	Stop,
	Service,
	Station

}

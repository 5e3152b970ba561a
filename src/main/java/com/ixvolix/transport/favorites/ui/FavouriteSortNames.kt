package com.ixvolix.transport.favorites.ui

import androidx.appcompat.widget.AppCompatImageView
import app.binding.FavoritePlaceItemBinding
import app.binding.FavoriteServiceItemBinding
import app.binding.FavoriteStationItemBinding
import app.binding.FavoriteStopItemBinding
import app.binding.FavoritesTitleItemBinding
import app.binding.FavouriteLineItemBinding
import app.binding.LineImageBinding
import favorites.model.FavouriteTabData
import favorites.model.FavouritesListUiData

// The names under which the favourites screens (the sort screen, another revision's copy) read the rows' data and
// views: each is the member of the row or binding in the build that holds it.

val FavouriteTabData.title: Int get() = titleRes

val FavouritesListUiData.Title.textRes: Int get() = text
val FavouritesListUiData.Place.name: String get() = title
val FavouritesListUiData.Stop.name: String get() = title
val FavouritesListUiData.Stop.description get() = address
val FavouritesListUiData.Stop.color get() = backgroundColor
val FavouritesListUiData.Station.name: String get() = title
val FavouritesListUiData.Station.color get() = backgroundColor
val FavouritesListUiData.Service.description get() = subtitle
val FavouritesListUiData.Service.color get() = backgroundColor
val FavouritesListUiData.Line.lineIcon get() = icon
val FavouritesListUiData.Line.name: String get() = title
val FavouritesListUiData.Line.description: String get() = subtitle

val FavoritesTitleItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavoritePlaceItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavoritePlaceItemBinding.placeName get() = placeTitle
val FavoriteServiceItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavoriteServiceItemBinding.serviceDescription get() = serviceAddress
val FavoriteStationItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavoriteStationItemBinding.stationName get() = stationTitle
val FavoriteStopItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavoriteStopItemBinding.stopName get() = stopTitle
val FavoriteStopItemBinding.stopDescription get() = stopAddress
val FavouriteLineItemBinding.icDragAndDrop: AppCompatImageView get() = dragAndDropIcon
val FavouriteLineItemBinding.lineIconLayout: LineImageBinding get() = lineBinding
val FavouriteLineItemBinding.lineName get() = lineTitle
val FavouriteLineItemBinding.lineDescription get() = lineAddress

/** A line row's image (a line image binding, type 0, holds it as its content). */
val LineImageBinding.icon: AppCompatImageView get() = content as AppCompatImageView

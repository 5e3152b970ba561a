package requests

/** The place to delete (CreateMyPlaceViewModel, DeleteMyPlaceUseCase). */
typealias PlaceDeleteRequest = app.favorites2.FavoriteAddress

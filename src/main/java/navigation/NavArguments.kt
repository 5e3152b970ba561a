package navigation

/** A screen's navigation arguments, as the place screen (CreateMyPlaceFragment) injects them: its place. */
typealias NavArguments = app.places.api.PlaceProvider

package currentlocation

/** A screen's view of the user's position and of the location permission. */
typealias CurrentLocationViewModel = app.location2.LocationViewModel

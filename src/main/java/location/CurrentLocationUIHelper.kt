package location

/** The location button's and map's helper, under the name the place screen (CreateMyPlaceFragment) imports. */
typealias CurrentLocationUIHelper = com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper

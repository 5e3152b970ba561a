package databinding

// The names under which the place screen's sheet pieces know two bindings of com.ixvolix.user.databinding.

typealias SheetCreateMyPlaceSectionCreateBinding = com.ixvolix.user.databinding.SheetCreateMyPlaceSectionCreateBinding

typealias CreateMyPlaceBottomSheetBinding = com.ixvolix.user.databinding.SheetMyPlaceDetailBinding

typealias FragmentCreateMyPlaceBinding = com.ixvolix.user.databinding.FragmentCreateMyPlaceBinding

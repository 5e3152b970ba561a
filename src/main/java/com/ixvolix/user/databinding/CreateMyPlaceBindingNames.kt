package com.ixvolix.user.databinding

import databinding.SheetCreateMyPlaceSectionSearchAddressBinding

// The names under which the place screen (CreateMyPlaceFragment) and its sheet pieces know the bindings of the
// sheet's states: one binding each, written once.

/** The create and edit state's content (sheet_create_my_place_section_create). */
typealias LayoutCreatePlaceBinding = SheetCreateMyPlaceSectionCreateBinding

/** The address search state's content (sheet_create_my_place_section_search_address). */
typealias LayoutSearchDirectionBinding = SheetCreateMyPlaceSectionSearchAddressBinding
typealias SheetCreateMyPlaceSearchBinding = SheetCreateMyPlaceSectionSearchAddressBinding

/** The choose-on-the-map state's content (sheet_create_my_place_select_address). */
typealias LayoutSelectDirectionBinding = SheetCreateMyPlaceSelectAddressBinding

/** A saved place's detail (sheet_my_place_detail). */
typealias LayoutShowDetailBinding = SheetMyPlaceDetailBinding

package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvolix.user.databinding.SheetCreateMyPlaceSelectAddressBinding

// Inflates the select-address sheet.
internal fun inflateSelectDirection(
    inflater: LayoutInflater, container: ViewGroup?, attach: Boolean
): SheetCreateMyPlaceSelectAddressBinding =
    SheetCreateMyPlaceSelectAddressBinding.inflate(inflater, container, attach)

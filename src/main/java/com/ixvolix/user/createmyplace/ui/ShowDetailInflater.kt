package com.ixvolix.user.createmyplace.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvolix.user.databinding.SheetMyPlaceDetailBinding

// Inflates the detail card sheet.
internal fun inflateShowDetail(
    inflater: LayoutInflater, container: ViewGroup?, attach: Boolean
): SheetMyPlaceDetailBinding = SheetMyPlaceDetailBinding.inflate(inflater, container, attach)

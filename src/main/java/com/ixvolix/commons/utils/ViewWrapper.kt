package com.ixvolix.commons.utils

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.LayoutRes
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Represents a UI component wrapper that can either hold a layout resource ID or a direct View instance.
 */
@Parcelize
sealed class ViewWrapper : Parcelable {

    /**
     * Wrapper for a View instance.
     */
    @Parcelize
    data class UiView(val view: @RawValue View) : ViewWrapper()

    /**
     * Wrapper for a layout resource ID.
     */
    @Parcelize
    data class Resource(@LayoutRes val layoutId: Int) : ViewWrapper()
}

/*
 * Holds what a stop's detail header shows: themed icon and background colour, wrapped texts, a
 * wheelchair flag and whether the distance can be shown.
 */
package com.ixvolix.transport.detail.ui

import android.os.Parcelable
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper
import kotlinx.parcelize.Parcelize

@Parcelize
data class StopDetailUiModel(
    val icon: ThemedIcon,
    val backgroundColor: ThemedColor,
    val stopTypeRes: TextWrapper,
    val stopTypeIconRes: Int,
    val title: String,
    val subtitle: TextWrapper,
    val wheelChair: Boolean,
    val timeToArrive: TextWrapper,
    val isDistanceAvailable: Boolean,
) : Parcelable

/*
 * Describes how a marker icon is built: from a themed resource, from a compound of icon, colours
 * and shape, or from a raw Drawable. It is a sealed, Parcelable key. Each variant is a data class,
 * so equality comes from its fields, and the onBeforeDraw lambda compares by instance.
 * withFavorite lets callers flip the favorite flag without knowing which variant they hold.
 */
package com.ixvolix.map.wrapper.models

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

sealed class MarkerIconKey : Parcelable {

    @Parcelize
    data class Resource(
        val icon: MapThemedIcon = MapThemedIcon.Resource(-1),
        val size: MapIconSize? = null,
        val isFavorite: Boolean = false,
        val onBeforeDraw: (Drawable) -> Unit = {},
    ) : MarkerIconKey() {
        override fun withFavorite(isFavorite: Boolean): MarkerIconKey {
            return copy(isFavorite = isFavorite)
        }
    }

    @Parcelize
    data class Compound(
        val icon: MapThemedIcon = MapThemedIcon.Resource(-1),
        val iconColor: Int? = null,
        val size: MapIconSize? = null,
        val backgroundColor: MapThemedColor = MapThemedColor(Color.WHITE, Color.WHITE),
        val isFavorite: Boolean = false,
        val shape: MarkerShape = MarkerShape.DROP,
    ) : MarkerIconKey() {
        override fun withFavorite(isFavorite: Boolean): MarkerIconKey {
            return copy(isFavorite = isFavorite)
        }
    }

    @Parcelize
    data class RawDrawable(
        val size: MapIconSize?,
        val isFavorite: Boolean,
        val drawable: @RawValue Drawable?
    ) : MarkerIconKey() {
        override fun withFavorite(isFavorite: Boolean): MarkerIconKey {
            return copy(isFavorite = isFavorite)
        }
    }

    /**
     * Each variant implements this with its data-class copy, so every other field, including the
     * drawable and the lambda, is carried over by reference.
     */
    abstract fun withFavorite(isFavorite: Boolean): MarkerIconKey
}

/*
 * Applies each emitted StopHeaderUiState to the header views of the stop sheet and builds the
 * content descriptions that screen readers speak. The name, description, stop info, accessibility
 * and distance are also combined into one description for the whole header.
 */
package com.ixvolix.transport.detail.ui

import android.view.View

import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setVisible

import databinding.StopDetailBinding

import kotlinx.coroutines.flow.FlowCollector

import stopdetail.StopHeaderUiState

class StopDetailLayoutBindHeaderCollector(private val binding: StopDetailBinding) :
  FlowCollector<StopHeaderUiState> {
  override suspend fun emit(value: StopHeaderUiState) {
    val data = value

    // When the icon or the color resolves to null, the previous image or tint is left as it was.
    data.icon.resolve(binding.root.resources)?.let {
      binding.stopIcon.loadImage(it)
    }

    data.iconColor.resolve(binding.root.resources)?.let {
      binding.stopIcon.background.setTint(it)
    }

    binding.stopName.text = data.name
    binding.stopDescription.text = data.description.resolve(binding.root.resources)
    binding.stopBadge.setImageResource(data.badgeRes)
    // A badgeRes of 0 stands for no badge: the image is cleared and the view is hidden.
    binding.stopBadge.setVisible(data.badgeRes != 0)

    binding.accessibleIcon.setVisible(data.isAccessible)

    val accessibleText = data.distance.resolve(binding.root.resources)
    binding.stopDistance.text = accessibleText
    // The visible distance and its spoken form are built from the same resolved string.
    binding.stopDistance.contentDescription = binding.root.resources.getString(
      R.string.commons_distance_text_content_description,
      accessibleText,
    )
    // The text is still set when distance is unavailable; only the view is hidden.
    binding.stopDistance.visibility = if (data.isDistanceAvailable) View.VISIBLE else View.GONE

    val accessibleResource = if (data.isAccessible) {
      R.string.transport_accessible_content_description
    } else {
      R.string.transport_not_accessible_content_description
    }

    val isAccessible = binding.root.resources.getString(accessibleResource)
    // When distance is unavailable, the distance part of the header description is replaced by an
    // empty argument.
    val isDistanceToAccess = if (data.isDistanceAvailable) {
      binding.root.resources.getString(
        R.string.commons_distance_text_content_description,
        data.distance.resolve(binding.root.resources),
      )
    } else {
      ""
    }

    // The arguments fill the format string in this order: name, description, stop info,
    // accessibility, distance.
    binding.stopHeader.contentDescription = binding.root.resources.getString(
      R.string.transport_stop_detail_header_content_description,
      data.name,
      data.description.resolve(binding.root.resources),
      data.stopInfo.resolve(binding.root.resources),
      isAccessible,
      isDistanceToAccess,
    )
  }
}

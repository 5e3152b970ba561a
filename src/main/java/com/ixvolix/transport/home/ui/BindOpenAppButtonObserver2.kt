/*
 * Flow collector that styles the open-app button from each emitted Intent. It sets a content
 * description naming the app and a resolved background color, and it loads the app icon through
 * Coil's image loader. A null emission leaves the button unchanged.
 */
package com.ixvolix.transport.home.ui

import coil.imageLoader
import app.image.request.ImageRequest
import com.ixvolix.belvotra.R
import binding.MapScreenBinding
import kotlinx.coroutines.flow.FlowCollector
import openapp.Intent
import app.binding2.CompoundDrawableTarget

private class BindOpenAppButtonObserver2(
        private val binding: MapScreenBinding,
        private val fragment: HomeFragment
) : FlowCollector<Intent?> {
    override suspend fun emit(value: Intent?) {
        value?.let {
            val icon = it.icon
            val color = it.color
            val name = it.appName

            binding.openAppButton.contentDescription =
                    fragment.resources.getString(R.string.transport_open_app_content_description, name)
            // A color that resolves to null keeps the button's previous background.
            color.resolve(binding.root.resources)?.let {
                binding.openAppButton.setBackgroundColor(it.toInt())
            }
            icon.resolve(binding.root.resources)?.let {
                val openAppButton = binding.openAppButton
                // The request is tied to the fragment's lifecycle, so the load follows that
                // lifecycle. It shows ic_marker_error when loading fails and delivers the image to
                // a CompoundDrawableTarget for the button.
                val request = ImageRequest.Builder(openAppButton.context)
                        .data(it)
                        .error(R.drawable.ic_marker_error)
                        .target(CompoundDrawableTarget(openAppButton, openAppButton))
                        .lifecycle(fragment)
                        .build()
                openAppButton.context.imageLoader.enqueue(request)
            } ?: binding.openAppButton.setCompoundDrawables(null, null, null, null)
        }
    }
}

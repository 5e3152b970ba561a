/*
 * Binds one ServiceItem into a grid cell. It sets the title, the icon and a spoken description
 * taken from the same title string. A debounced tap on the icon hands the item's mode to the view
 * model's mode controller. The background picks a highlighted or plain circle from isSelected, and
 * the position argument is ignored.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.binding.setOnDebouncedClickListener
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.domain.ServiceItem
import com.ixvolix.transport.databinding.TransportServiceItemGridBinding

class ServiceGridBindFunction(
    private val layout: RootSheetLayout
): (ServiceItem, TransportServiceItemGridBinding, Int) -> Unit {
    override operator fun invoke(
        item: ServiceItem,
        binding: TransportServiceItemGridBinding,
        p2: Int
    ) {
        binding.serviceTextView.setText(item.titleRes)
        binding.serviceImageView.setImageResource(item.iconRes)
        binding.serviceImageView.setContentDescription(
            binding.root.resources.getString(
                item.titleRes
            ))

        // Configurar comportamiento de click para cada servicio (usando debounce del binding)
        binding.serviceImageView.setOnDebouncedClickListener {
            val mode: AroundTransportMode = item.mode

            // The controller is read from modeController.value when the tap happens, not at bind
            // time. The tap itself leaves the background unchanged; the highlight changes only
            // when the item is bound again with a different isSelected.
            layout.viewModel.modeController.value.selectMode(mode)

        }

        // Cambiar color de fondo según si está seleccionado o no
        binding.serviceImageView.setBackgroundResource(
            if (item.isSelected) {
                com.ixvolix.belvotra.R.drawable.transport_service_selected_circular_bg
            } else {
                com.ixvolix.belvotra.R.drawable.transport_service_circular_bg
            }
        )
    }
}

package com.ixvolix.transport.detail.ui

import android.content.Context
import android.view.ViewGroup.MarginLayoutParams
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setOnDebouncedClickListener
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.transport.databinding.SelectableTransportLineIconBinding
import lineicons.getDrawable

/**
 * Updates the views of [binding] to reflect [item].
 *
 * @param item The timetable line to show.
 * @param binding The binding of the item view.
 * @param position The position of the item within the adapter's data set.
 */
internal fun StopDetailLayout.onLineTimetableBind(
    item: StopDetailTimetableLineUiModel,
    binding: SelectableTransportLineIconBinding,
    position: Int,
) {
    val context: Context = binding.root.context
    binding.lineImage.setImageDrawable(item.lineIcon.getDrawable(
        context = context,
        size = LineIconSize.Big,
    ))

    binding.lineImage.setBackgroundResource(
        when (val lineIcon: LineIcon = item.lineIcon) {
            // See if we need to select the circle selected background
            is LineIcon.Compound -> {
                // Circle-shaped compound icons get a round selection border; every other icon,
                // compound or not, gets the line border.
                if (lineIcon.shape == IconShape.Circle) {
                    R.drawable.circle_selection_border
                } else {
                    R.drawable.line_selection_border
                }
            }
            // Any other icon uses the line border
            else                 -> R.drawable.line_selection_border
        }
    )

    binding.root.setOnDebouncedClickListener {
        StopDetailLayoutOnLineTimetableBind2(
            `this` = this,
            item = item,
        )
    }

    // Apply the horizontal margin between the timetable lines
    binding.root.layoutParams = (binding.root.layoutParams as
            MarginLayoutParams).apply {
        // Requires the root's layoutParams to be MarginLayoutParams, or the cast throws.
        // getDimension gives pixels as a float and toInt truncates, so 8.75 becomes 8.
        val lineMargin: Int = binding.root.resources
            .getDimension(R.dimen.marker_detail_timetable_line_margin_horizontal).toInt()
        marginStart = lineMargin
        marginEnd = lineMargin
    }
    binding.root.contentDescription =
        context.getString(
            R.string.transport_selectable_line_content_description,
            item.localizedName,
            if (item.selected) {
                context.getString(R.string.commons_selected_content_description)
            } else {
                context.getString(R.string.commons_unselected_content_description)
            }
        )

    // Set on every bind because the view may be reused for an item with a different selection.
    binding.lineImage.isSelected = item.selected

}

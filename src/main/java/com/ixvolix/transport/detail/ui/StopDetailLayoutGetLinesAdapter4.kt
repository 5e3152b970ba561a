package com.ixvolix.transport.detail.ui

import android.content.Context
import android.content.res.Resources
import android.view.View
import background.backgroundInitialize
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.isVisible
import com.ixvolix.commons.binding.setOnDebouncedClickListener
import com.ixvolix.commons.transport.getAnimatedRealtimeIcon
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.transport.databinding.StopDetailLinesItemBinding
import lineicons.getDrawable

/**
 * Updates the views of [binding] to reflect [item].
 *
 * @param item The line to show.
 * @param binding The binding of the item view.
 * @param position The position of the item within the adapter's data set.
 */
internal fun StopDetailLayout.onLineBind(
    item: LineWithRealTimeUiModel,
    binding: StopDetailLinesItemBinding,
    position: Int,
) {
    // The root view is used in quite a few places to obtain the context and resources
    val root: View = binding.root
    val context: Context = root.context
    val resources: Resources = root.resources

    // Initialize the different fields of the item
    binding.lineIcon.image.setImageDrawable(
        item.icon.getDrawable(
            context = context,
            size = LineIconSize.Medium,
        ),
    )
    val shortName: String = item.shortLocalizedName.getLocalized(resources = resources)
    // Prefer the short name, falling back to the full name when it is blank
    val lineName: String = if (shortName.isBlank())
                               item.localizedName.getLocalized(resources = resources)
                           else
                               shortName
    binding.lineTitle.text = lineName

    val lineText1: String =
        item.firstRealtime.getLocalized(resources = resources)
    val lineText2: String =
        item.secondRealtime.getLocalized(resources = resources)
    val lineNextHour1: String =
        item.firstNextHour.getLocalized(resources = resources)
    val lineNextHour2: String =
        item.secondNextHour.getLocalized(resources = resources)
    with(receiver = binding.lineRealTimeFirstText) {
        // Hidden while debugShowTests is set, or when the text is blank, which includes empty. In
        // debug mode the not-available view below is shown instead.
        this.isVisible = !item.debugShowTests &&
                         !(lineText1.isEmpty() || lineText1.isBlank())
        text = lineText1
        // Only the first realtime text carries the animated realtime icon, on its right.
        setCompoundDrawablesWithIntrinsicBounds(/*left=*/null, /*top=*/null,
            /*right=*/resources.getAnimatedRealtimeIcon(),
            /*bottom=*/null,
        )
    }
    with(receiver = binding.lineRealTimeSecondText) {
        this.isVisible = !item.debugShowTests &&
                         !(lineText2.isEmpty() || lineText2.isBlank())
        text = lineText2
    }
    with(receiver = binding.lineRealTimeNextHour) {
        this.isVisible = !(lineNextHour1.isEmpty() || lineNextHour1.isBlank())
        text = lineNextHour1
    }
    with(receiver = binding.lineRealTimeSecondNextHour) {
        this.isVisible = !(lineNextHour2.isEmpty() || lineNextHour2.isBlank())
        text = lineNextHour2
    }
    binding.lineRealTimeNoNotAvailable.isVisible = item.debugShowTests

    binding.alertsIndicator.isVisible = item.showAlerts
    // The listener captures this bind's item and binding; a later bind of the reused view replaces
    // it.
    binding.root.setOnDebouncedClickListener {
        StopDetailLayoutOnLineBind2(
            `this` = this,
            item = item,
            binding = binding,
        )
    }

    // The accessibility tag for the line
    val alertsDescription: String = if (item.showAlerts)
                                        // Without alerts an empty string fills that slot of the
                                        // description.
                                        resources.getString(R.string.transport_realtime_line_alerts_content_description)
                                    else
                                        ""
    // In debug mode the realtime views are hidden, so the description reads the next-hour texts,
    // matching what stays visible.
    val firstText: String = if (item.debugShowTests) lineNextHour1 else lineText1
    val secondText: String = if (item.debugShowTests) lineNextHour2 else lineText2
    // The localized string that represents the accessibility tag of the line
    root.contentDescription =
        resources.getString(R.string.transport_realtime_line_content_description,
            item.nameNumber, lineName,
            firstText, secondText, alertsDescription,
        )

    binding.root.backgroundInitialize()
}

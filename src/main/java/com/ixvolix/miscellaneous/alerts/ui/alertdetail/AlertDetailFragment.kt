/*
 * Shows the detail screen for one alert target, either a transport line or a stop, taken from the
 * navigation arguments, and lists that target's alerts underneath. The argument is passed to the
 * Koin view model as a creation parameter, so that view model instance serves this one item. The
 * header card is filled once in onViewCreated, while the list follows the view model's mappedState
 * through a single-type adapter. Both the back button and a finished swipe transition ask the view
 * model to mark the alerts as seen.
 */
package com.ixvolix.miscellaneous.alerts.ui.alertdetail

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import lineicons.toDrawable
import app.touch.ListBinders
import app.alerts.detail.AlertDetailFragmentArgs
import app.ui.common.setAccessibilityRole
import app.ui.common.toDisplayDate
import extensions.viewBinding
import com.ixvolix.belvotra.R
import coroutine.lifecycle.ScopedViewModel
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible as setVisibilityEx
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import alerts.ui.AlertUi
import com.ixvolix.miscellaneous.databinding.AlertLayoutItemBinding
import com.ixvolix.miscellaneous.databinding.FragmentAlertDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AlertDetailFragment : BaseFragment(R.layout.fragment_alert_detail) {

    private val binding by viewBinding(FragmentAlertDetailBinding::bind)

    private val navArgs by navArgs<AlertDetailFragmentArgs>()
    /**
     * Read lazily, so the navigation argument is first parsed when the view model is created or
     * the header is filled.
     */
    private val alertDetailItem by lazy { navArgs.itemDetail }

    /**
     * The parameter lambda runs only when viewModel is first accessed, so the item reaches the
     * view model's constructor exactly once.
     */
    private val viewModel by viewModel<AlertDetailViewModel> {
        parametersOf(alertDetailItem)
    }
    override val screenSpec: ScopedViewModel
        get() = viewModel

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding.root.drawBetweenSystemBars()

        with(binding) {
            alertDetailHeader.headerTitle.setText(R.string.misc_alert_detail_title)
            alertDetailHeader.backButton.setDebouncedClickListener {
                // User has explicitly visualised alert details - Mark the alert as seen:
                viewModel.updateSeenAlerts()
            }

            // Each branch shows its own card and hides the other, so only the card for the current
            // item type is visible.
            when (val value = alertDetailItem) {
                is AlertDetailItem.Line -> {
                    transportItem.root.show()
                    stopItem.root.hide()
                    transportItem.alertLineItemTitle.setText(value.title)
                    transportItem.startIcon.image.setImageDrawable(
                        value.lineIcon.toDrawable(
                            root.context,
                            LineIconSize.Medium),
                    )
                }
                is AlertDetailItem.Stop -> {
                    transportItem.root.hide()
                    stopItem.root.show()
                    stopItem.title.setText(value.title)
                    stopItem.code.setText(value.code)
                    // A stop whose code is an empty string hides the code view instead of leaving
                    // blank space.
                    stopItem.code.isVisible = value.code.isNotEmpty()

                    val resources = root.resources
                    // If resolve returns null, the icon or tint is simply left as the layout
                    // default.
                    value.stopIcon.resolve(resources)?.let(stopItem.stopIcon::loadImage)
                    value.backgroundColor.resolve(resources)?.let { colorInt ->
                        DrawableCompat.setTint(stopItem.stopIcon.background, colorInt)
                    }
                }
            }

            // A new adapter is built on each view creation and bound to mappedState, so the list
            // redraws whenever the view model emits.
            ListBinders.bindLinearItemsDefault(
                this@AlertDetailFragment,
                alertRecyclerView,
                viewModel.mappedState,
                getAlertAdapter(),
            )
        }
    }

    /**
     * Runs the same seen-marking step as the back button and always returns true.
     */
    fun onSwipeTransitionEnded(): Boolean {
        viewModel.updateSeenAlerts()
        return true
    }

    /**
     * Every row uses one layout regardless of item; rows are inflated without attaching to the
     * parent, because RecyclerView attaches them itself.
     */
    private fun getAlertAdapter() = GenericListAdapter(
        { _: AlertUi -> R.layout.alert_layout_item },
        { parent: ViewGroup, _: Int ->
            AlertLayoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        },
        ::areAlertsTheSame,
        onBind = ::bind,
    )

    /**
     * Rows are matched by id alone, so an alert with a changed title keeps its row identity.
     */
    private fun areAlertsTheSame(
        oldItem: AlertUi,
        newItem: AlertUi,
    ): Boolean = oldItem.id == newItem.id

    private fun bind(
        item: AlertUi,
        binding: AlertLayoutItemBinding,
        index: Int,
    ) = with(binding) {
        val placeHolderEndDate = root.context.getString(R.string.misc_alert_detail_date_placeholder)

        alertTitle.setText(item.alertTypeString)
        alertSubtitle.setText(item.title.resolve(root.resources))
        // API 24 and newer use the flag-taking fromHtml with legacy mode; older versions fall back
        // to the single-argument overload.
        alertDescription.setText(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(item.description.resolve(root.resources), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(item.description.resolve(root.resources))
            },
        )
        alertTypeImage.setImageResource(item.alertTypeIcon)
        // With no end date, only the start date fills the single-date string; otherwise the range
        // string gets the start as its first argument and the end as its second.
        if (item.endDate == null) {
            val dateText = String.format(
                root.context.getString(R.string.misc_alert_detail_single_date_placeholder),
                item.startDate.toDisplayDate(),
            )
            alertDateRage.setText(dateText)
        } else {
            val dateText = String.format(
                placeHolderEndDate,
                item.startDate.toDisplayDate(),
                item.endDate.toDisplayDate(),
            )
            alertDateRage.setText(dateText)
        }
        // The new tag stays visible until the alert's seen flag becomes true.
        newTag.setVisibilityEx(!item.seen)

        // The URL is resolved once at bind time and captured by the click listener, so a tap emits
        // the link as it was when the row was bound.
        val urlLink = item.url.resolve(root.resources)
        alertMoreLink.setVisibilityEx(urlLink.isNotEmpty())
        alertMoreLink.setDebouncedClickListener {
            viewModel.intentEmitter.emit(IntentData.WebLink(urlLink))
        }
        alertMoreLink.setAccessibilityRole(ViewRole.ExternalLink)
    }
}

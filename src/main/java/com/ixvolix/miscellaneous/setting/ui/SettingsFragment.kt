/*
 * Shows the settings screen and forwards each row tap to SettingsViewModel. The location and
 * notification rows emit intents for the app's system settings pages. The language and theme rows
 * open option dialogs tagged with the result keys "Language" and "Theme", which
 * SettingsViewModel.setResult handles. The notification row is shown only on Android 13 (API 33)
 * and above.
 */
package com.ixvolix.miscellaneous.setting.ui

import app.analytics2.AppAnalyticsEvent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import extensions.viewBinding
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBelowStatusBar
import com.ixvolix.miscellaneous.databinding.FragmentSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    /**
     * Reading screenSpec resolves the lazily created view model.
     */
    override val screenSpec get() = viewModel

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    private val viewModel by viewModel<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBelowStatusBar()

        with(binding) {
            header.headerTitle.text = requireContext().getString(R.string.misc_settings_title)
            language.headerTitle.text = requireContext().getString(R.string.misc_settings_language_item_title)
            locationData.headerTitle.text =
                requireContext().getString(R.string.misc_settings_location_data_item_title)
            locationData.root.setDebouncedClickListener {
                viewModel.intentEmitter.emitIntent(
                    IntentData.AppLocationSettings
                )
            }
            notificationData.headerTitle.text =
                requireContext().getString(R.string.misc_settings_notification_data_item_title)
            notificationData.root.setDebouncedClickListener {
                viewModel.intentEmitter.emitIntent(
                    IntentData.AppNotificationSettings
                )
            }
            // The click listener is still attached below API 33, but the row is hidden there.
            notificationData.root.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            theme.headerTitle.text = requireContext().getString(R.string.misc_settings_theme_item_title)

            header.backButton.setDebouncedClickListener { viewModel.navigator.navigateBack() }
            language.root.setDebouncedClickListener {
                // checkedItem is taken from the current locale at tap time. indexOf returns -1
                // when the locale is not among localeTags. The order of R.array.language_options
                // must match localeTags, because setResult maps the picked index back through that
                // list.
                viewModel.navigator.showDialog(
                    DialogData.Options(
                        title = R.string.misc_settings_language_item_title,
                        singleItemsOption = R.array.language_options,
                        checkedItem = viewModel.localeTags.indexOf(viewModel.locale.value),
                        resultKey = "Language"
                    )
                )
            }
            theme.root.setDebouncedClickListener {
                // The order of R.array.theme_options must match ThemeMode.values(), because the
                // chosen index is turned back into a mode by position.
                viewModel.navigator.showDialog(
                    DialogData.Options(
                        title = R.string.misc_settings_theme_item_title,
                        singleItemsOption = R.array.theme_options,
                        checkedItem = viewModel.themeModes.indexOf(viewModel.theme.value),
                        resultKey = "Theme"
                    ),
                )
                // The event is tracked on every tap of the theme row, after the dialog is
                // requested and whatever option is then picked.
                viewModel.analytics.onEvent(AppAnalyticsEvent.ThemeSelectorClickEvent)
            }
        }
    }
}

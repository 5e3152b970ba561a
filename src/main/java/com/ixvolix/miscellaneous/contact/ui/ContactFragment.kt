/*
 * Builds the contact screen: a header with back navigation, three social network rows and two web
 * link rows. setUpSocialNetwork fills every social row with text, icon, screen reader text and a
 * click that calls the matching SocialLinksViewModel handler. The two web rows instead emit a
 * WebLink intent through the view model's intentEmitter. All of this wiring runs in onViewCreated,
 * once the binding's views exist.
 */
package com.ixvolix.miscellaneous.contact.ui

import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app.ui.common.setAccessibilityDescription
import app.ui.common.setAccessibilityRole

import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.drawBelowStatusBar
import com.ixvolix.miscellaneous.databinding.FragmentContactBinding

import app.links.SocialLinksViewModel
import com.ixvolix.miscellaneous.databinding.IconMenuBinding
import extensions.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

/** Contact screen listing the social network and web links. */
class ContactFragment : BaseFragment(R.layout.fragment_contact) {
  /**
   * Koin's viewModel gives it no saved-state handle. It supplies the navigator, intentEmitter,
   * contactUrls and the social click handlers.
   */
  override val screenSpec: SocialLinksViewModel by viewModel()
  private val binding by viewBinding(FragmentContactBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.root.drawBelowStatusBar()
    binding.header.headerTitle.setText(R.string.commons_contact_amb)
    setUpSocialNetwork(
      linkBinding = binding.twitterLink,
      screenReaderMenuTitle = R.string.commons_twitter,
      socialNetworkAccount = R.string.misc_contact_twitter_ref_item_title,
      menuIcon = R.drawable.ic_twitter,
      onMenuClick = screenSpec::onTwitterClick,
    )
    setUpSocialNetwork(
      linkBinding = binding.facebookLink,
      screenReaderMenuTitle = R.string.commons_facebook,
      socialNetworkAccount = R.string.misc_contact_facebook_ref_item_title,
      menuIcon = R.drawable.ic_facebook,
      onMenuClick = screenSpec::onFacebookClick,
    )
    setUpSocialNetwork(
      linkBinding = binding.instagramLink,
      screenReaderMenuTitle = R.string.commons_instagram,
      socialNetworkAccount = R.string.misc_contact_instagram_ref_item_title,
      menuIcon = R.drawable.ic_instagram,
      onMenuClick = screenSpec::onInstagramClick,
    )
    binding.appointmentLink.menuTitleLink.setText(R.string.misc_contact_appointment_item_title)
    binding.formLink.menuTitleLink.setText(R.string.misc_contact_official_form_item_title)
    binding.header.backButton.setDebouncedClickListener { screenSpec.navigator.navigateBack() }
    binding.appointmentLink.root.setDebouncedClickListener {
      // The URL is read from contactUrls.value when the row is clicked, not when the listener is
      // set, so it follows later updates to that value.
      screenSpec.intentEmitter.emit(IntentData.WebLink(screenSpec.contactUrls.value.appointmentUrl))
    }
    binding.formLink.root.setDebouncedClickListener {
      screenSpec.intentEmitter.emit(IntentData.WebLink(screenSpec.contactUrls.value.officialFormUrl))
    }
  }

  /**
   * Works for any IconMenuBinding row. The caller passes the click handler, so the row holds
   * nothing that says which network it opens.
   */
  fun setUpSocialNetwork(
    linkBinding: IconMenuBinding,
    @StringRes screenReaderMenuTitle: Int,
    @StringRes socialNetworkAccount: Int,
    @DrawableRes menuIcon: Int,
    onMenuClick: () -> Unit,
  ) {
    val menuTitleString = getString(socialNetworkAccount)
    linkBinding.menuTitleIcon.text = menuTitleString
    linkBinding.leadIcon.setImageResource(menuIcon)
    // Screen readers hear the network title, then one space, then the account; for example, titles
    // "A" and "B" give "A B".
    linkBinding.root.contentDescription = getString(screenReaderMenuTitle) + " " + menuTitleString
    linkBinding.root.setAccessibilityDescription(
      description = getString(R.string.commons_social_network_open),
    )
    linkBinding.root.setDebouncedClickListener { onMenuClick() }
    // Only the trailing icon gets the external link role, while the click listener is set on the
    // row's root.
    linkBinding.iconExtern.setAccessibilityRole(ViewRole.ExternalLink)
  }
}

/*
 * Shows a screen for writing and sending a comment, bound to a Koin-provided SendCommentViewModel.
 * The screen the user came from is read from the navigation arguments and passed to the view model
 * as its parameter. In onViewCreated, clicks on back, send, login and the footer link go to the
 * view model, and login and footer clicks are also tracked in analytics. View state such as send
 * enablement, login visibility, comment text and loading is bound from the view model's observable
 * values.
 */
package com.ixvolix.user.sendcomment.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import org.koin.core.parameter.parametersOf
import app.ui.common.setAccessibilityRole
import analytics.ClickAction
import extensions.viewBinding
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.belvotra.R
import com.ixvolix.user.databinding.FragmentSendCommentBinding
import navigation.SendCommentFragmentArgs
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SendCommentFragment : BaseFragment(R.layout.fragment_send_comment) {
  private val args: SendCommentFragmentArgs by navArgs()

  /**
   * Lazy, so the navigation arguments are read only on first use, once the fragment has them.
   */
  private val comingFromScreen: SendCommentComingFromScreen by lazy { args.comingFromScreen }
  /**
   * Created once with comingFromScreen as its injection parameter; SYNCHRONIZED keeps concurrent
   * first accesses to a single instance.
   */
  private val viewModel: SendCommentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getViewModel { parametersOf(comingFromScreen) }
  }

  override val screenSpec: SendCommentViewModel get() = viewModel

  private val binding by viewBinding(FragmentSendCommentBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.root.drawBetweenSystemBars()

    with(binding) {
      headerLayout.headerTitle.setText(R.string.user_send_comment_title)
      headerLayout.backButton.setDebouncedClickListener { viewModel.goBack() }

      sendButton.setDebouncedClickListener {
        viewModel.onSendButtonClicked()
      }
      loginButton.setDebouncedClickListener {
        viewModel.onLoginClicked()
        viewModel.analytics.track(ClickAction.LOGIN_BUTTON)
      }
      footerOfficialForm.setDebouncedClickListener {
        // Reads contactUrl when the click happens, so the link always uses the latest URL.
        viewModel.intentEmitter.emit(IntentData.WebLink(viewModel.contactUrl.value))
        viewModel.analytics.track(ClickAction.CONTACT_LINK)
      }
      footerOfficialForm.setAccessibilityRole(ViewRole.ExternalLink)

      sendButton.bindIsEnabled(viewModel.sendButtonEnabled)
      // The login prompt is only shown while the user is logged out
      viewModel.isLoggedIn.observe(viewLifecycleOwner) {
        loginLayout.setVisible(!it)
      }
      // Two-way binding: typing updates commentValue, and changes to commentValue update the
      // field.
      messageContent.bindTwoWayText(viewModel.commentValue)
      loadingProgress.bindIsVisible(viewModel.sendingState)
      // Joins the footer text and link text with a space so accessibility services announce the
      // footer as one link.
      footerOfficialForm.contentDescription = footerText.text.toString() + " " + footerLink.text
    }
  }
}

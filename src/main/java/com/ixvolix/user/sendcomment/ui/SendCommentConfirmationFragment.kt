/*
 * Shows the send-comment confirmation layout with a close icon in the header. Tapping that icon
 * and swiping both call the view model's navigator.close(). The view model comes from Koin and
 * also serves as the base fragment's screenSpec.
 */
package com.ixvolix.user.sendcomment.ui

import android.os.Bundle
import android.view.View
import extensions.viewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBelowStatusBar
import com.ixvolix.user.databinding.FragmentSendCommentConfirmationBinding
import confirmation.SendCommentConfirmationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import coroutine.lifecycle.ScopedViewModel

internal class SendCommentConfirmationFragment :
    BaseFragment(R.layout.fragment_send_comment_confirmation) {

    private val viewModel: SendCommentConfirmationViewModel by viewModel()

    private val binding by viewBinding(FragmentSendCommentConfirmationBinding::bind)

    override val screenSpec: ScopedViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBelowStatusBar()

        // The header's back button doubles as a close button by swapping its icon.
        binding.headerLayout.backButton.setImageResource(R.drawable.ic_close_24)
        binding.headerLayout.backButton.setDebouncedClickListener {
            viewModel.navigator.close()
        }

    }

    /**
     * Reading this property closes the screen as a side effect before it reports swiping as
     * enabled.
     */
    override val isSwipeEnabled: Boolean get() {
        viewModel.navigator.close()
        return true
    }

}

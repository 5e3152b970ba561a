/*
 * Shows a web page inside this fragment's WebView: once the view exists, it calls
 * drawBetweenSystemBars on the root, turns on JavaScript, then loads the URL passed in the
 * arguments under the key "url".
 */
package com.ixvolix.commons.navigation.webview.ui

import android.os.Bundle
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.databinding.FragmentWebviewBinding
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.drawBetweenSystemBars
import app.coroutines2.CoroutinesParamsHolder
import extensions.viewBinding
import coroutine.lifecycle.ScopedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class WebViewFragment : BaseFragment(R.layout.fragment_webview) {

    private val binding by viewBinding { view ->
        FragmentWebviewBinding.bind(view)
    }
    private val viewModel by viewModel<CoroutinesParamsHolder>()

    /**
     * The base fragment gets the Koin-resolved view model through this property.
     */
    override val screenSpec: ScopedViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBetweenSystemBars()
        binding.webview.settings.javaScriptEnabled = true
        // Missing arguments or a missing "url" entry leave the WebView blank.
        arguments?.let {
            val strUrl = it.getString("url")
            if (strUrl != null) {
                binding.webview.loadUrl(strUrl)
            }
        }
    }
}

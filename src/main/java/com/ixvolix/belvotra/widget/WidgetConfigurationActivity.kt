/*
 * Widget configuration screen that supplies its supported-locales array resource to
 * BaseWidgetConfigurationActivity. In onCreate it inflates its view binding and sets the binding's
 * root as the content view.
 */
package com.ixvolix.belvotra.widget

import android.os.Bundle
import com.ixvolix.belvotra.R
import com.ixvolix.commons.widget.base.BaseWidgetConfigurationActivity
import o5.ActivityWidgetConfigurationBinding
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class WidgetConfigurationActivity : BaseWidgetConfigurationActivity() {
    /**
     * The binding is first read in onCreate, on the main thread. That is why NONE, which skips
     * synchronization, is enough.
     */
    private val binding: ActivityWidgetConfigurationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWidgetConfigurationBinding.inflate(layoutInflater)
    }

    override fun getSupportedLocalesRes(): Int = R.array.supported_locales

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}

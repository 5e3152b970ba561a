package com.ixvolix.transport.detail.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import tabs.TabBinding

/**
 * Collects [flow] while [lifecycleOwner] is at least started and hands every value,
 * together with [tabBinding], to the tab collector.
 */
internal suspend fun StopDetailLayout.observeBindTabFlow(
    flow: Flow<StopDetailTabsHolder?>,
    lifecycleOwner: LifecycleOwner,
    tabBinding: TabBinding,
) {
    // Collection stops below STARTED and restarts on return, so the upstream is collected again;
    // null holders still reach the collector.
    flow.flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = Lifecycle.State.STARTED,
    ).collect { tabsHolder: StopDetailTabsHolder? ->
        StopDetailLayoutBindTabCollector(
            `this` = this,
            tabBinding = tabBinding,
            tabsHolder = tabsHolder,
        )
    }
}

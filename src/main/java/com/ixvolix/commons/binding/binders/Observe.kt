package com.ixvolix.commons.binding.binders

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects the flow in the owner's lifecycle scope while the owner is at least STARTED, handing
 * each value to action. Collection ends when the owner is destroyed.
 */
fun <T> Flow<T>.observe(owner: LifecycleOwner, action: (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        flowWithLifecycle(owner.lifecycle).collect { action(it) }
    }

package com.ixvolix.commons.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.touch.Binders
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.binding.binders.observe
import coroutine.lifecycle.ScopedViewModel
import navigation.events.ScreenResultHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class BaseFragment(
    layoutId: Int,
) : Fragment(layoutId), Binders {

    abstract val screenSpec: ScopedViewModel

    /**
     * The provider reads viewLifecycleOwner on every call, so it may only be invoked while the
     * fragment has a view; otherwise Fragment throws.
     */
    private val _lifecycleOwnerProvider: () -> LifecycleOwner = { viewLifecycleOwner }
    override val lifecycleOwner: () -> LifecycleOwner
        get() = _lifecycleOwnerProvider

    private val defaultItems = emptyList<ScreenResultHandler>()

    open val isSwipeEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a value that is not a ScreenTransition falls back to FadeThrough.
        val screenTransition = arguments?.get("NavigationParameterTransition")
            .let { it as? ScreenTransition }
            ?: ScreenTransition.FadeThrough
        enterTransition = screenTransition.createEnterTransition()
        exitTransition = screenTransition.createExitTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // defaultItems is empty, so this holds at most screenSpec, and only when it is a
        // ScreenResultHandler; distinct stops one spec from registering its observers twice.
        val createdEffects = (
                defaultItems +
                        listOfNotNull(screenSpec as? ScreenResultHandler)
                ).distinct()
        // Observers are bound to viewLifecycleOwner, so they end with this view and are registered
        // again for each new view.
        createdEffects.forEach { effect ->
            val backStackEntry = findNavController().currentBackStackEntry
            val handle = backStackEntry?.savedStateHandle
            if (handle != null) {
                effect.resultKeys.forEach { key ->
                    handle.getLiveData<ScreenResult?>(key).observe(
                        viewLifecycleOwner,
                        Observer { result ->
                            if (result == null) return@Observer
                            effect.setResult(key, result)
                            // Clearing the key's value after delivery stops the same result from being
                            // delivered again when the view is recreated and observes again; the
                            // LiveData stays, so the next result stored under the key still arrives.
                            handle[key] = null
                        }
                    )
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun <T : Any> bindList(
        view: RecyclerView,
        items: Flow<List<T>>,
        adapter: GenericListAdapter<T, *>,
        layoutManager: RecyclerView.LayoutManager?,
        isSwipeEnabled: Boolean,
    ) {
        // The cast throws if layoutManager is null or not a FlexboxLayoutManager.
        Binders.BinderDefaults.bindFlexboxItems(
            b = this,
            view = view,
            items = items,
            adapter = adapter,
            flexManager = layoutManager as FlexboxLayoutManager
        )
    }

    fun bindVisibility(indicator: LinearProgressIndicator, visibility: Flow<Boolean>) {
        val owner = _lifecycleOwnerProvider()
        // lifecycleScope cancels this collection when the view lifecycle is destroyed.
        owner.lifecycleScope.launch {
            visibility.collect { indicator.isVisible = it }
        }
    }

    /**
     * Collects [flow] into [action] while this fragment's view is at least started; it ends with the view.
     */
    fun <T> observe(flow: Flow<T>, action: (T) -> Unit) {
        flow.observe(viewLifecycleOwner, action)
    }
}

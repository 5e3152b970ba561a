/*
 * Base for the shared service detail sheets: it holds the view models, sheet behaviour and view
 * binding, and turns the view model's sharedServiceUi flow into calls of the subclass's
 * bindSharedService. A caller builds a subclass and then calls bind, which starts collection in
 * the owner's lifecycle scope. flowWithLifecycle stops collecting whenever the lifecycle falls
 * below STARTED and resumes when it returns.
 */
package com.ixvolix.transport.sharedservice.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.touch.Binders
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.whenLaidOut
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import app.stop.StopUiContent
import viewmodels.SharedServiceViewModel

abstract class SharedServiceDetailLayout<T : ViewBinding>(
    private val fragment: BaseFragment,
    owner: SubscreenLifecycleOwner,
    protected val viewModel: SharedServiceViewModel,
    protected val editFavoriteViewModel: FavoritesView,
    val behavior: MultiPositionSheetBehavior<*>,
    protected val binding: T,
): Binders {

    private val owner: LifecycleOwner = owner

    /**
     * This hands Binders a supplier that always returns the same subscreen owner.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { owner }

    /**
     * Koin resolves this lazily on first access and passes the fragment as the construction
     * parameter.
     */
    protected val favoriteUiHelper: FavoriteUiMapper by KoinJavaComponent.inject<FavoriteUiMapper>(
        FavoriteUiMapper::class.java,
        parameters = { parametersOf(fragment) }
    )

    protected abstract fun bindSharedService(binding: T, sharedService: StopUiContent)

    fun bind() {
        val sharedService = viewModel.sharedServiceUi
        // Each call to bind launches another collector in the owner's scope, and that collector is
        // cancelled when the owner is destroyed.
        owner.lifecycleScope.launch {
            sharedService
                .flowWithLifecycle(owner.lifecycle)
                .collect { bindSharedService(binding, it) }
        }
        // This runs right after the launch and does not wait for the first item to be bound.
        binding.root.whenLaidOut(behavior)
    }
}

/*
 * Shows a tabbed screen of transport interests: a pager holds one page per TabData, and each page
 * is a list of checkable transport types and expandable shared services. The outer adapter sets up
 * each page and builds an inner adapter. That inner adapter is fed by the tab's item flow, which
 * is combined with a theme spacing value on the CPU dispatcher. Taps on checkable rows go to the
 * view model's onCheckableItemClicked. Expanding or collapsing a shared service goes through the
 * view model's isSaving flag and selectedSlugs list once the animation ends.
 */
package com.ixvolix.commons.transportpreferences.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.applyDefaultInsets
import com.ixvolix.commons.utils.collapse
import com.ixvolix.commons.utils.expand
import com.ixvolix.commons.utils.rotateArrow
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentMyInterestsBinding
import databinding.SharedServiceItemBinding
import databinding.TransportCategoryItemBinding
import app.binding.TransportTypeItemBinding
import coroutine.lifecycle.LastItemSpacingDecoration
import app.dispatchers.DispatcherProvider
import helpers.concatLists
import helpers.contentDescriptionFor
import helpers.themeFor
import extensions.viewBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.touch.ListBinders.ListBinderDefaults
import tabs.model.TabData
import tabs.model.TabItem as TransportServiceUi
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tabs.TabTitlesStrategy
import views.getScreenSideMargin
import app.ui.common.setAccessibilityDescription
import app.ui.common.setAccessibilityRole

class MyInterestsFragment : BaseFragment(R.layout.fragment_my_interests) {

  /**
   * The view model supplies the tabs, the isSaving and selectedSlugs state, the navigator and the
   * click handling for checkable items.
   */
  override val screenSpec by viewModel<MyInterestsViewModel>()
  private val binding by viewBinding(FragmentMyInterestsBinding::bind)
  /**
   * Resolved lazily; only its cpu dispatcher is read, and only when a page's flow is built.
   */
  private val transportServiceLazy: Lazy<DispatcherProvider> = inject()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The top inset becomes a top margin and the bottom inset becomes bottom padding, so the
    // header clears the status area and the content can still scroll above the bottom bar.
    binding.root.applyDefaultInsets { v, _, insets ->
      val params = v.layoutParams as ViewGroup.MarginLayoutParams
      params.setMargins(params.leftMargin, insets.top, params.rightMargin, params.bottomMargin)
      v.layoutParams = params
      v.updatePadding(bottom = insets.bottom)
    }
    // Outer pages are matched by whole-object equality, so any change inside a TabData counts as a
    // different item.
    val outerAdapter = GenericListAdapter<TabData, TransportCategoryItemBinding>(
      getViewBinding = { parent, _ ->
        TransportCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      },
      areItemsSame = { oldItem, newItem -> oldItem == newItem }
    ) { item, viewBinding, position ->
      val recyclerView = viewBinding.root
      // The page bound at position 1 keeps its layout padding; every other page gets the screen
      // side margin on both sides.
      if (position != 1) {
        val sideMargin = recyclerView.context.getScreenSideMargin()
        recyclerView.setPadding(sideMargin, 0, sideMargin, 0)
      }
      // Pages are recycled and bound again, so the divider is added only when none is present;
      // otherwise each bind would stack another one.
      if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is DividerItemDecoration }) {
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL))
      }
      // With no item animator, updates to the list appear at once without change animations.
      recyclerView.itemAnimator = null
      val tabFlow: Flow<List<TransportServiceUi>> =
        item.items.map {
          // The spacing is read again for every emission, and concatLists joins it with that
          // emission's items before they reach the inner adapter.
          val themeSpacer = themeFor(recyclerView.resources).spacing
          concatLists(themeSpacer, it)
        }.flowOn(transportServiceLazy.value.cpu)

      // The view type is the layout resource ID, so getViewBinding can switch on the same
      // constants; any other item type falls back to the transport type layout.
      val innerAdapter =
        GenericListAdapter<TransportServiceUi, ViewBinding>(
          getViewType = { itemType ->
            when (itemType) {
              is TransportServiceUi.TransportType -> R.layout.transport_type_item
              is TransportServiceUi.SharedService -> R.layout.shared_service_item
              else -> R.layout.transport_type_item
            }
          },
          getViewBinding = { parent, viewType ->
            val layoutInflater = LayoutInflater.from(parent.context)

            when (viewType) {
              R.layout.transport_type_item -> TransportTypeItemBinding.inflate(layoutInflater, parent, false)
              R.layout.shared_service_item -> SharedServiceItemBinding.inflate(layoutInflater, parent, false)

              else -> TransportTypeItemBinding.inflate(layoutInflater, parent, false)
            }
          },
          areItemsSame = { oldItem, newItem -> oldItem.id == newItem.id }
        ) { item, viewBinding, _ ->
          when (viewBinding) {
            is TransportTypeItemBinding -> {
              // Reached when the view type resolved to transport_type_item.
              val transportType = item as TransportServiceUi.TransportType
              transportType.icon.resolve(resources)?.let { viewBinding.transportTypeIcon.loadImage(it) }
              transportType.backgroundColor.resolve(viewBinding.root.resources)?.let { color ->
                DrawableCompat.setTint(viewBinding.transportTypeIcon.background, color.toInt())
              }
              viewBinding.titleView.text = transportType.name.resolve(resources)
              viewBinding.transportTypeChecked.isChecked = transportType.checked
              // Both the check box and the whole row send the inverse of the bound state, so a row
              // bound with checked = true requests false. The box's own state is set again from
              // transportType.checked on the next bind.
              viewBinding.transportTypeChecked.setDebouncedClickListener { screenSpec.onCheckableItemClicked(transportType.id, transportType.checked.not()) }

              viewBinding.root.setDebouncedClickListener { screenSpec.onCheckableItemClicked(transportType.id, transportType.checked.not()) }
              // The content description is built from the checked state and the label, so screen
              // readers announce both.
              viewBinding.root.contentDescription = resources.contentDescriptionFor(
                isChecked = transportType.checked,
                labelRes = transportType.name
              )
            }

            is SharedServiceItemBinding -> {
              val item = item as TransportServiceUi.SharedService
              // The arrow is rotated first. isSaving then blocks further toggles until the running
              // expand or collapse calls doAtEnd. At the end, the service id is added to or
              // removed from selectedSlugs; for example, [a] becomes [a, b] when b is expanded.
              viewBinding.root.setDebouncedClickListener {
                viewBinding.sharedTransportSpinner.rotateArrow(item.expanded)
                val sharedItems = viewBinding.sharedServiceItems
                val spec = screenSpec
                if (spec.isSaving.value) return@setDebouncedClickListener
                spec.isSaving.value = true
                if (item.expanded.not()) sharedItems.expand(doAtEnd = {
                  spec.isSaving.value = false
                  spec.selectedSlugs.value = (spec.selectedSlugs.value + item.id) as MutableList<String>
                }) else sharedItems.collapse(doAtEnd = {
                  spec.isSaving.value = false
                  spec.selectedSlugs.value = (spec.selectedSlugs.value - item.id) as MutableList<String>
                })

              }
              // Visibility comes straight from the bound expanded state, so a recycled view does
              // not keep the previous item's open or closed state.
              if (item.expanded) viewBinding.sharedServiceItems.show()
              else viewBinding.sharedServiceItems.hide()
              viewBinding.iconView.setImageResource(item.serviceIcon)
              viewBinding.titleView.text = item.name.resolve(resources)

              // A new nested adapter is built on every bind, but it is attached only when the list
              // has no compatible adapter yet.
              val sharedServiceAdapter = GenericListAdapter<TransportServiceUi.SharedServiceTransportType, TransportTypeItemBinding>(
                getViewBinding = { parent, _ ->
                  TransportTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                },
                areItemsSame = { oldItem, newItem -> oldItem.id == newItem.id }
              ) { transportType, viewBinding, _ ->
                viewBinding.titleView.text = transportType.name.resolve(resources)
                viewBinding.transportTypeChecked.isChecked = transportType.checked
                viewBinding.transportTypeChecked.setDebouncedClickListener { screenSpec.onCheckableItemClicked(transportType.id, transportType.checked.not()) }
                viewBinding.root.setDebouncedClickListener { screenSpec.onCheckableItemClicked(transportType.id, transportType.checked.not()) }
                transportType.icon.resolve(resources)?.let { viewBinding.transportTypeIcon.loadImage(it) }
                transportType.backgroundColor.resolve(viewBinding.root.resources)?.let {
                  DrawableCompat.setTint(viewBinding.transportTypeIcon.background, it.toInt())
                }
                viewBinding.root.contentDescription = resources.contentDescriptionFor(
                  isChecked = transportType.checked,
                  labelRes = transportType.name
                )
              }
              // Reuse the adapter already attached to the list, if any
              val sharedServiceItems = viewBinding.sharedServiceItems
              // as? gives null when no adapter of this type is attached, which is true on the
              // first bind of this view.
              val currentAdapter = sharedServiceItems.adapter as? GenericListAdapter<TransportServiceUi.SharedServiceTransportType, TransportTypeItemBinding>
              val listAdapter = if (currentAdapter == null) {
                // The decoration is added in the same branch that attaches the adapter, so it is
                // added once for each nested list.
                sharedServiceItems.addItemDecoration(LastItemSpacingDecoration(sharedServiceItems.context))
                sharedServiceItems.adapter = sharedServiceAdapter
                sharedServiceAdapter
              } else {
                currentAdapter
              }
              // Whichever adapter is attached receives the current services, and items are matched
              // by id.
              listAdapter.submitList(item.servicesList)
              // The row is announced as a drop-down with the service name.
              viewBinding.root.setAccessibilityRole(ViewRole.DropDown)
              viewBinding.root.contentDescription = item.name.resolve(resources)
              // The announced action is the opposite of the current state: collapse when expanded,
              // expand when collapsed.
              val actionDescriptionResource =
                if (item.expanded) R.string.commons_collapse_action_description
                else R.string.commons_expand_action_description
              viewBinding.root.setAccessibilityDescription(getString(actionDescriptionResource))
            }
          }
        }

      // Connects the page's flow to its list and inner adapter, using the fragment as the owner of
      // that connection.
      ListBinderDefaults.bindLinearItemsDefault(this@MyInterestsFragment, recyclerView, tabFlow, innerAdapter)
    }

    binding.viewPager.adapter = outerAdapter
    // The outer adapter receives the tabs once; each page then reacts to its own item flow.
    outerAdapter.submitList(screenSpec.tabs)
    binding.transportPreferencesHeader.headerTitle.setText(R.string.commons_my_interests_title)
    binding.description.setText(R.string.commons_my_interests_description)
    val tabTitles = resources.getStringArray(R.array.commons_my_interests_tabs)
    // Tab titles come from the string array through TabTitlesStrategy, and attach() links the tabs
    // to the pager's pages.
    TabLayoutMediator(binding.tabLayout, binding.viewPager, TabTitlesStrategy(tabTitles)).attach()
    // The back button sends navigation to the view model's navigator.
    binding.transportPreferencesHeader.backButton.setDebouncedClickListener { screenSpec.navigator.navigateBack() }
  }

}

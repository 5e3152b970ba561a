/*
 * Shows a list of services, each as a group that expands to show its operators, with web links for
 * operators and for contact. The fragment first sets static text and buttons, then binds a nested
 * list. The outer adapter draws groups from the view model's services flow, sorted with
 * ServiceUiComparator. Each group binds its own inner adapter over that group's operators.
 * Expanding or collapsing runs the animation first and calls toggleService only at its end, so the
 * group is redrawn from the new isExpanded state after the motion finishes.
 */
package com.ixvolix.miscellaneous.services.ui

import app.analytics2.AppAnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setOnDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.intents.IntentData
import app.transport.model.OperatorModel
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.collapse
import com.ixvolix.commons.utils.drawBetweenSystemBars
import com.ixvolix.commons.utils.expand
import com.ixvolix.commons.utils.rotateArrow
import com.ixvolix.miscellaneous.databinding.FragmentServicesBinding
import com.ixvolix.miscellaneous.databinding.ServiceGroupItemBinding
import com.ixvolix.miscellaneous.databinding.ServiceItemBinding
import extensions.viewBinding
import extensions.formatDate
import app.ui.common.setAccessibilityDescription
import extensions.setRole
import kotlinx.coroutines.flow.map
import app.touch.ListBinders
import app.services.ui.ServiceUi
import app.services.ui.ServiceUiComparator
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServicesFragment : BaseFragment(R.layout.fragment_services) {
    private val binding by viewBinding(FragmentServicesBinding::bind)
    /**
     * The view model supplies everything the bindings below use: the navigator, intentEmitter,
     * contactUrls, analytics and the services flow.
     */
    override val screenSpec: ServicesViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.drawBetweenSystemBars()

        binding.header.headerTitle.setText(R.string.misc_services_operators_title)
        binding.description.setText(R.string.misc_services_operators_description)
        binding.header.backButton.setOnDebouncedClickListener {
            screenSpec.navigator.navigateBack()
        }
        binding.contactUsButton.setOnDebouncedClickListener {
            screenSpec.run {
                // contactUrls.value is read when the button is tapped, not when the view is
                // created, so the link uses whatever operator URL the state holds at that moment.
                intentEmitter.emit(
                    IntentData.WebLink(
                        contactUrls.value.operatorUrl
                    )
                )
            }
        }

        // Expand and collapse are animated by hand on the inner list. Removing the item animator
        // stops RecyclerView from adding its own change animation when toggleService causes the
        // group to be rebound.
        binding.recyclerViewServices.itemAnimator = null
        val adapterServices = GenericListAdapter(
            { R.layout.service_group_item },
            { parent, _ ->
                val binding = ServiceGroupItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                binding
            },
            areItemsSame = ::areServicesTheSame,
            onBind = { item, binding, position ->
                binding.root.setRole(ViewRole.DropDown)
                binding.root.setOnDebouncedClickListener {
                    // The arrow rotates from the state before the toggle, so isExpanded true here
                    // means the group is about to collapse.
                    binding.spinningArrow.rotateArrow(item.isExpanded)
                    val rv = binding.recyclerViewOperators
                    // The view model is updated only after the animation ends. For example,
                    // tapping a group with isExpanded false first expands the shown list and then
                    // calls toggleService(item). Toggling first would rebind the item and show the
                    // list at once.
                    if (item.isExpanded) rv.collapse(doAtEnd = {
                        screenSpec.toggleService(
                            item
                        )
                    })
                    else rv.expand(doAtEnd = { screenSpec.toggleService(item) })
                }
                if (item.isExpanded) {
                    // The accessibility description names the action a tap will perform: collapse
                    // when the group is open, expand when it is closed.
                    binding.root.setAccessibilityDescription(getString(R.string.commons_collapse_action_description))
                    binding.recyclerViewOperators.show()
                } else {
                    binding.root.setAccessibilityDescription(getString(R.string.commons_expand_action_description))
                    binding.recyclerViewOperators.hide()
                }

                binding.groupName.setText(item.serviceName.resolve(resources))
                binding.startIcon.setImageResource(item.serviceIcon)

                ListBinders.bindFragmentItems(
                    this@ServicesFragment,
                    binding.recyclerViewOperators,
                    item.operators,
                    GenericListAdapter(
                        { R.layout.service_item },
                        { parent, _ ->
                            val binding = ServiceItemBinding.inflate(
                                LayoutInflater.from(parent.context), parent, false
                            )
                            binding
                        },
                        areItemsSame = ::areOperatorsSame,
                        onBind = { operator, binding, position ->
                            binding.operatorCard.setOnDebouncedClickListener {
                                screenSpec.run {
                                    // An operator with no webUrl opens nothing, but the analytics
                                    // event still fires with its slug.
                                    operator.webUrl?.let {
                                        intentEmitter.emit(
                                            IntentData.WebLink(it)
                                        )
                                    }
                                    analytics.track(AppAnalyticsEvent.OperatorMoreInfoClick(operator.slug))
                                }
                            }
                            binding.operatorName.setText(operator.title.resolve(resources))

                            val description = operator.description.resolve(resources)
                            binding.operatorDescription.setText(description)
                            binding.operatorDescription.setVisible(description.length > 0)
                            operator.logoLightUrl?.let { binding.leadIcon.loadImage(it) }
                            binding.operatorLastFetch.text = resources.getString(
                                R.string.misc_services_operators_last_fetch,
                                operator.lastStaticDataFetch?.formatDate()
                            )
                            binding.operatorLastFetch.setVisible(operator.lastStaticDataFetch != null)
                        }
                    )
                )
            }
        )
        // Every emission of services is mapped to a newly sorted list, and the comparator is built
        // with this fragment each time, before the list reaches the outer adapter.
        ListBinders.bindLinearItemsDefault(
            this,
            binding.recyclerViewServices,
            screenSpec.services.map { services ->
                services.sortedWith(ServiceUiComparator<ServiceUi>(this))
            },
            adapterServices
        )

        // The two strings are joined with a space so that a screen reader announces both the
        // provider label and the contact action.
        binding.contactUsButton.contentDescription =
            "${getString(R.string.misc_services_operators_provider)} ${getString(R.string.misc_services_operators_contact_us)}"
        binding.contactUsButton.setRole(ViewRole.ExternalLink)
    }

    /**
     * A group's identity is its id alone, so a group whose isExpanded or operators change still
     * counts as the same item.
     */
    private fun areServicesTheSame(
        old: ServiceUi,
        new: ServiceUi
    ) = old.id == new.id

    /**
     * Operators are compared by full equality, so a change to any field makes an operator a
     * different item.
     */
    private fun areOperatorsSame(old: OperatorModel, new: OperatorModel): Boolean = old == new
}

/*
 * Hosts the fragment_blueprints layout and exposes an ExampleViewModel, obtained through Koin, as
 * its screen spec.
 */
package com.ixvolix.miscellaneous.blueprints.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.miscellaneous.databinding.FragmentBlueprintsBinding
import com.ixvolix.miscellaneous.main.ui.ExampleViewModel

import extensions.viewBinding

import org.koin.androidx.viewmodel.ext.android.stateViewModel

class BlueprintsFragment : BaseFragment(R.layout.fragment_blueprints) {
  /**
   * stateViewModel gives the view model a SavedStateHandle, unlike the plain viewModel used in
   * ContactFragment.
   */
  override val screenSpec: ExampleViewModel by stateViewModel()
  private val binding by viewBinding(FragmentBlueprintsBinding::bind)
}

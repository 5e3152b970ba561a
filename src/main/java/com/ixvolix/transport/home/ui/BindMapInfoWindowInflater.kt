/*
 * Exposes the info window binding's inflate method as a function taking only a LayoutInflater.
 */
package com.ixvolix.transport.home.ui

import android.view.LayoutInflater
import com.ixvolix.transport.databinding.LayoutInfoWindowAccessBinding

private val bindMapInfoWindowInflater: (LayoutInflater) -> LayoutInfoWindowAccessBinding =
    LayoutInfoWindowAccessBinding::inflate

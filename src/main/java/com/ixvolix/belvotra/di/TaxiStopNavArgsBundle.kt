/*
 * Adapts a fragment to the Bundle supplier that NavArgsLazy expects, as used by
 * TaxiStopIdFromArgs.
 */
package com.ixvolix.belvotra.di

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Supplies the fragment's navigation arguments */
internal class TaxiStopNavArgsBundle(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws IllegalStateException instead of returning null when the fragment has no arguments.
     */
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

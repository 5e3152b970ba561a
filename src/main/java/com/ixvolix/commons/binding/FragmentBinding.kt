package com.ixvolix.commons.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import extensions.FragmentViewBindingDelegate
import kotlin.properties.ReadOnlyProperty

/** The fragment's view binding made with [bind] on first access, dropped with the view (FragmentViewBindingDelegate). */
fun <T : ViewBinding> Fragment.binding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = FragmentViewBindingDelegate(this, bind)

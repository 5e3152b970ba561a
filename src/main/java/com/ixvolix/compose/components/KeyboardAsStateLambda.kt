/*
 * Serves as the body of a DisposableEffect for keyboard tracking. It attaches a layout listener to
 * the given view and returns a disposable built from that view and listener.
 */
package com.ixvolix.compose.components

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import keyboard.GlobalLayoutListener
import app.ui.button.LayoutListenerDisposable
import kotlin.jvm.internal.Lambda

internal class KeyboardAsStateLambda(
    private val view: View,
    private val state: MutableState<KeyboardState>,
) : Lambda<DisposableEffectResult>(1), (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(eval: DisposableEffectScope): DisposableEffectResult {
        // The listener gets both the view and the shared MutableState, so the state it updates is
        // the same one the caller holds.
        val listener = GlobalLayoutListener(view, state)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The same listener instance goes into the disposable so that disposal refers to exactly
        // the listener registered above.
        return LayoutListenerDisposable(view, listener)
    }
}

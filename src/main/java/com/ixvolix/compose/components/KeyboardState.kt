package com.ixvolix.compose.components

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/**
 * The values held in the state passed to GlobalLayoutListener.
 */
enum class KeyboardState {
    Opened, Closed
}

/**
 * Observes keyboard open/closed via a ViewTreeObserver layout listener and
 * returns the latest state as a Compose state.
 */
@Composable
fun keyboardAsState(): MutableState<KeyboardState> {
    // Reports Closed until the first layout pass runs the listener.
    val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
    val view = LocalView.current
    DisposableEffect(view) {
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            val keypadHeight = screenHeight - rect.bottom
            // Open means the hidden bottom strip is over 15% of the root height. For example, a
            // 2000px root with a visible bottom at 1500 gives 500 > 300, so the state is Opened.
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) KeyboardState.Opened else KeyboardState.Closed
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        // Removing the listener stops updates to this state after disposal, or when the view
        // changes.
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }
    return keyboardState
}

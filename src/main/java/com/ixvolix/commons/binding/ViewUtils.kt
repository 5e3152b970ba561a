/*
 * Android view extension helpers for detecting text changes, handling drawer menu clicks, loading
 * images with Coil, debouncing clicks, reacting to Enter and focus gain, setting a single compound
 * drawable and toggling visibility. textIfChanged builds on hasTextChanged,
 * setCompoundDrawablesSide on selectDrawable, and setVisibility on show and hide. Each listener
 * helper replaces any listener already set on the view.
 */
package com.ixvolix.commons.binding

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.ErrorResult
import coil.request.SuccessResult

/**
 * Returns null when the text is unchanged, so a caller can skip a redundant assignment.
 */
fun TextView.textIfChanged(value: CharSequence?): CharSequence? {
    return if (value.hasTextChanged(text)) value else null
}

fun DrawerLayout.bindDrawerItemClick(menuItem: MenuItem, block: () -> Unit) {
    // The block runs first, then the start-edge drawer closes; returning true marks the click as
    // handled.
    menuItem.setOnMenuItemClickListener { block.invoke().also { closeDrawer(GravityCompat.START) }; true }
}

@Deprecated("Superseded by the BindingAdapters.kt version", level = DeprecationLevel.HIDDEN)
fun ImageView.loadImage(
    url: String,
    onStart: (request: ImageRequest) -> Unit = {},
    onError: (request: ImageRequest, result: ErrorResult) -> Unit = { _, _ -> },
    onSuccess: (request: ImageRequest, result: SuccessResult) -> Unit = { _, _ -> }
) {
    val loader = context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .listener(
            onStart = onStart,
            onError = onError,
            onSuccess = onSuccess
        )
        .build()
    // Enqueueing is asynchronous: the callbacks fire later and the image is set into this view on
    // success.
    loader.enqueue(request)
}

fun CharSequence?.hasTextChanged(otherText: CharSequence?): Boolean {
    return when {
        this == otherText -> false
        // Null and empty count as equal, so null against "" gives false; both null was already
        // caught above.
        this == null && otherText!!.isEmpty() -> false
        // Spanned text is compared with equals instead of by characters, so differing spans can
        // count as a change.
        this is Spanned -> this != otherText
        (this == null || otherText == null) || length != otherText.length -> true
        else -> {
            // Compare the characters one by one
            for (i in indices) {
                // For example, "abc" against "abd" returns true at index 2.
                if (this[i] != otherText[i]) return true
            }
            false
        }
    }
}

@Deprecated("Superseded by the BindingAdapters.kt version", level = DeprecationLevel.HIDDEN)
inline fun <reified T : View> T.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@Deprecated("Superseded by the BindingAdapters.kt version", level = DeprecationLevel.HIDDEN)
fun View.hide() {
    visibility = View.GONE
}

@Deprecated("Superseded by the BindingAdapters.kt version", level = DeprecationLevel.HIDDEN)
fun View.show() {
    visibility = View.VISIBLE
}

// Optional debounce delay, default 350ms
fun View.setOnDebouncedClickListener(debounceDelayMillis: Long = 350L, clickListener: (View) -> Unit) {
    if (debounceDelayMillis <= 0) {
        // Disable debouncing completely if debounceDelayMillis is 0 or negative
        setOnClickListener(clickListener)
    } else {
        // Each listener keeps its own timestamp; starting at 0 lets the first click through. With
        // 350 ms, clicks at 1000, 1200 and 1400 fire, skip, then fire.
        var lastClickTime: Long = 0

        setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= debounceDelayMillis) {
                lastClickTime = currentTime
                clickListener(it)
            }
        }
    }
}


fun EditText.setOnEnterKeyListener(listener: () -> Unit) {
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            // Only the ACTION_DOWN of Enter triggers the callback, so holding one press fires
            // once; other keys return false and pass through.
            listener()
            true
        } else {
            false
        }
    }
}
fun View.setOnFocusChangeListener(listener: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            // Only gaining focus calls the listener; losing focus is ignored.
            listener()
        }
    }
}

fun TextView.setCompoundDrawablesSide(drawable: Drawable?, side: CompoundDrawableSide) {
    // Setting one side clears the other three, and setCompoundDrawables uses the drawable's
    // current bounds.
    setCompoundDrawables(
        selectDrawable(CompoundDrawableSide.LEFT, drawable, side),  // Left
        selectDrawable(CompoundDrawableSide.TOP, drawable, side),   // Top
        selectDrawable(CompoundDrawableSide.RIGHT, drawable, side), // Right
        selectDrawable(CompoundDrawableSide.BOTTOM, drawable, side) // Bottom
    )
}

fun selectDrawable(currentSide: CompoundDrawableSide, drawable: Drawable?, targetSide: CompoundDrawableSide): Drawable? {
    return if (currentSide == targetSide) drawable else null
}

@Deprecated("Superseded by the BindingAdapters.kt version", level = DeprecationLevel.HIDDEN)
fun View.setVisibility(visibility: Visibility) {
    when (visibility) {
        Visibility.VISIBLE   -> show()
        Visibility.GONE      -> hide()
        // INVISIBLE keeps its layout space; GONE does not.
        Visibility.INVISIBLE -> setVisibility(View.INVISIBLE)
    }
}

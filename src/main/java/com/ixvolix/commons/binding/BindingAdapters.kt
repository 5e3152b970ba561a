/*
 * Extension helpers for wiring Android views. They set text only when it differs, toggle
 * visibility, load images with Coil, and attach click, key, focus and drawer-menu listeners. Each
 * helper forwards to a View property or wraps the given lambda in a small listener object. The two
 * top-level functions at the end take the view as a parameter and call the extension forms.
 */
package com.ixvolix.commons.binding

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.target.ImageViewTarget
import kotlin.jvm.internal.Ref
import app.binding2.DebouncedClickListener
import app.binding2.DrawerMenuItemListener
import app.binding2.EnterKeyListener
import app.binding2.FocusActionListener
import app.binding2.ImageRequestCallbacks

/**
 * Setting text can request a layout and, in an EditText, reset the selection, so equal text is not
 * reassigned. For example, old text "Hi" and new StringBuilder("Hi") are not equal by equals. But
 * the new text is not Spanned and has the same characters, so nothing is set. A null text returns
 * early and leaves the current text.
 */
fun TextView.setTextIfChanged(text: CharSequence?) {
    val oldText = this.text
    val s = text ?: return
    // Non-spanned text counts as changed only when its characters differ
    if (s != oldText && (s is Spanned || !s.contentEquals(oldText))) {
        this.text = s
    }
}

fun setMenuItemClick(item: MenuItem, drawer: DrawerLayout, clickAction: () -> Unit) {
    item.setOnMenuItemClickListener(DrawerMenuItemListener(clickAction, drawer))
}

/**
 * VISIBLE and GONE go through show and hide. INVISIBLE falls to the else branch, which hides the
 * view but keeps its layout space.
 */
fun View.setVisibility(visibility: Visibility) {
    when (visibility) {
        Visibility.VISIBLE -> {
            show()
        }
        Visibility.GONE -> {
            hide()
        }
        else -> {
            this.visibility = View.INVISIBLE
        }
    }
}

/**
 * false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun <T : View> T.setVisible(visible: Boolean) {
    if (visible) {
        show()
    } else {
        hide()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Enqueues the request on the context's shared Coil image loader and returns at once. The
 * callbacks run later and default to no-ops.
 */
fun ImageView.loadImage(
    url: String?,
    onStart: (ImageRequest) -> Unit = {},
    onError: (ImageRequest, ErrorResult) -> Unit = { _, _ -> },
    onSuccess: (ImageRequest, SuccessResult) -> Unit = { _, _ -> },
) {
    context.imageLoader.enqueue(
        ImageRequest.Builder(context)
            .data(url)
            .target(ImageViewTarget(this))
            .listener(
                ImageRequestCallbacks(
                    onStartCallback = onStart,
                    onErrorCallback = onError,
                    onSuccessCallback = onSuccess
                )
            )
            .build()
    )
}

/**
 * Each call creates a new LongRef for its listener. Separate views, or a listener that replaces an
 * earlier one, never share that state.
 */
fun View.setDebouncedClickListener(clickListener: (View) -> Unit) {
    val interval = 350L
    setOnClickListener(
        DebouncedClickListener(Ref.LongRef(), interval, clickListener)
    )
}

fun EditText.setOnEnterKey(clickAction: () -> Unit) {
    setOnKeyListener(EnterKeyListener(clickAction))
}

fun EditText.setOnFocusChange(clickAction: () -> Unit) {
    onFocusChangeListener = FocusActionListener(clickAction)
}

/**
 * Exactly one side gets the drawable and the other three are set to null, clearing anything there
 * before. For example, TOP gives (null, drawable, null, null). setCompoundDrawables draws with the
 * drawable's existing bounds, so these must be set beforehand.
 */
fun TextView.setCompoundDrawableOnSide(drawable: Drawable, side: CompoundDrawableSide) {
    this.setCompoundDrawables(
        if (CompoundDrawableSide.LEFT == side) drawable else null,
        if (CompoundDrawableSide.TOP == side) drawable else null,
        if (CompoundDrawableSide.RIGHT == side) drawable else null,
        if (CompoundDrawableSide.BOTTOM == side) drawable else null
    )
}

/** [View.setDebouncedClickListener] on [view], as a row's binder calls it. */
@JvmName("setDebouncedClickListenerOn")
fun setDebouncedClickListener(view: View, clickListener: (View) -> Unit) = view.setDebouncedClickListener(clickListener)

/** [ImageView.loadImage] of [url] into [view], as a row's binder calls it. */
fun loadImage(view: ImageView, url: String?) = view.loadImage(url)

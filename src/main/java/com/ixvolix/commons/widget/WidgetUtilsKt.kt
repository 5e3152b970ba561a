/*
 * Shared helpers for building widget RemoteViews, setting their visibility, and choosing
 * PendingIntent flags that suit the platform version.
 */
package com.ixvolix.commons.widget

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.ixvolix.belvotra.R

/**
 * From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
 * there.
 */
val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
} else PendingIntent.FLAG_UPDATE_CURRENT

/**
 * Inflates from this app's package and runs onBind on the new views before returning them.
 */
fun Context.createRemoteViews(@LayoutRes layoutResId: Int, onBind: RemoteViews.() -> Unit = {}) =
    RemoteViews(
        packageName,
        layoutResId,
    ).apply(onBind)

fun Context.createProgressBarViews() = createRemoteViews(R.layout.widget_progress_bar)

fun RemoteViews.bindVisibility(@IdRes viewId: Int, isVisible: () -> Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space in the widget layout.
    setViewVisibility(viewId, if (isVisible()) View.VISIBLE else View.GONE)
}

package com.ixvolix.commons.widget

import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.LayoutRes

/** createRemoteViews as StopsWidget and LayoutListViewsFactory call it, the context first. */
fun createRemoteViews(context: Context, @LayoutRes layoutResId: Int, onBind: RemoteViews.() -> Unit = {}): RemoteViews =
    context.createRemoteViews(layoutResId, onBind)

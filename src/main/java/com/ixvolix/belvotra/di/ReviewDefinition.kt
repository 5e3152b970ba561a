package com.ixvolix.belvotra.di

import app.channel.ReviewHolder
import app.dispatchers.AppConfigSource
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each run of this lambda clears the app config source before building the review manager, as a
 * side effect of resolution.
 */
internal val ReviewDefinition: Scope.(ParametersHolder) -> ReviewHolder = { _ ->
    val appConfigSource = get<AppConfigSource>()
    appConfigSource.clear()
    val context = androidContext()
    // The review manager is built on the application context when one is available
    val manager = ReviewManagerFactory.create(context.applicationContext ?: context)
    ReviewHolder(manager)
}

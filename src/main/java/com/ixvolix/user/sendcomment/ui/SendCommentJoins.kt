package com.ixvolix.user.sendcomment.ui

import app.dispatchers.AppConfigSource
import tracking.Event
import tracking.Tracker
import usecase.UseCase2

/** The use cases' call as this screen's pieces write it. */
internal suspend fun <P, R> UseCase2<P, R>.execute(params: P): R = invoke(params)

/** The build's version name, as the comment's client details carry it. */
internal val AppConfigSource.name: String get() = getName().orEmpty()

internal fun Tracker.track(event: Event) = onEvent(event)

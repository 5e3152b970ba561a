/*
 * Registers Koin bindings: a named factory that returns the app theme from ComposeInputs, and one
 * shared accessibility announcer resolvable as Announcer.
 */
package com.ixvolix.compose.di

import app.accessibility.AccessibilityAnnouncer
import app.accessibility.Announcer
import app.theme.ComposeInputs
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val composeModule =
    module {
        // A factory runs again on each lookup, so every request reads appTheme anew.
        factory(named("theme_named_di")) {
            get<ComposeInputs>().appTheme
        }
        single { AccessibilityAnnouncer(androidContext()) } bind Announcer::class
    }

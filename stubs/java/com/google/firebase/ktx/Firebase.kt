/*
 * Stands for com.google.firebase.ktx.Firebase, the Kotlin entry object of the Firebase SDK's ktx modules, which the
 * served firebase-common 22 no longer holds. Only what the app calls: Firebase.analytics, the real FirebaseAnalytics
 * instance of the default FirebaseApp (what the analytics ktx extension returns).
 */
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

object Firebase {
    val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
}

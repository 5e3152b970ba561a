/*
 * Names two analytics destinations for events: plain logs and Firebase.
 */
package com.ixvolix.analytics

enum class AnalyticsTypes {
    Logs, Firebase
}

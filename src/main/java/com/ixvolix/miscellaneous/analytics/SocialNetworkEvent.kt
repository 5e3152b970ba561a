/*
 * Gives each social network a lowercase string value.
 */
package com.ixvolix.miscellaneous.analytics

enum class SocialNetworkEvent(val value: String) {
    Facebook("facebook"),
    Twitter("twitter"),
    Youtube("youtube"),
    Instagram("instagram"),
}

/*
 * Icons a highlighted place can show, serialized by the hyphenated SerialName strings rather than
 * the constant names.
 */
package com.ixvolix.network.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HighLightedPlaceIcon {
    @SerialName("home-icon")
    Home,

    @SerialName("work-icon")
    Work,

    @SerialName("school-icon")
    School,

    @SerialName("gym-icon")
    Gym,

    @SerialName("heart-icon")
    Heart,

    @SerialName("flag-icon")
    Flag;
}

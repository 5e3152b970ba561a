/*
 * Holds user profile fields decoded from JSON whose name keys use snake_case.
 */
package com.ixvolix.session.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoData(
    @SerialName("given_name")
    val givenName: String,
    @SerialName("family_name")
    val familyName: String,
    val email: String,
)

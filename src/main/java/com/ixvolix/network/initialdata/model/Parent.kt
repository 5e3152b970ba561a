/*
 * Serializable reference holding only an integer id, read from the JSON key id.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class Parent(
    val id: Int
)

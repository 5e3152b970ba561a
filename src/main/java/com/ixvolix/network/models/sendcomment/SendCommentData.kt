/*
 * Serializable comment payload carrying body, context, path and an optional subject.
 */
package com.ixvolix.network.models.sendcomment

import kotlinx.serialization.Serializable

@Serializable
data class SendCommentData(
    val body: String,
    val context: String,
    val subject: String?,
    val path: String,
) {
    /**
     * Leaves subject out by passing null for it.
     */
    constructor(body: String, context: String, path: String) : this(body, context, null, path)
}

/*
 * Serializable transport service entry that carries an id, a slug, its translations and its nested
 * services, with a parent and an icon that may be null.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class TransportServiceDataElement(
    val id:Int,
    val translations : List<TransportServiceTranslation>,
    val slug: String,
    val parent: Parent?,
    val icon: TransportServiceDataIcon?,
    val services:List<TransportServiceDataElementServices>

)

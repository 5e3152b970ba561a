package com.ixvolix.obtatia.incidence.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Value class que representa l'identificador únic d'un tipus d'incidència de Obtatia.
 *
 * S'utilitza per identificar un tipus d'incidència.
 * Implementa [Parcelable].
 * Utilitza l'anotació [@Serializable] de Kotlinx Serialization per poder serialitzar-la.
 * Utilitza l'anotació [@JvmInline] per indicar que és una inline class, amb un únic membre.
 *
 * @property id L'identificador integer del tipus d'incidència.
 */
@Serializable
@JvmInline
@Parcelize
value class ObtatiaIncidenceTypeId (
    val id : Int
) : Parcelable

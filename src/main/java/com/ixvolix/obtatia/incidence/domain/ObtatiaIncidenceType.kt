package com.ixvolix.obtatia.incidence.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class que representa un tipus d'incidència de Obtatia.
 *
 * Inclou l'identificador únic i el text en català, castellà i anglès.
 * Implementa [Parcelable].
 *
 * @property id Identificador únic del tipus d'incidència.
 * @property catalan Descripció de la incidència en català.
 * @property spanish Descripció de la incidència en castellà.
 * @property english Descripció de la incidència en anglès.
 */
@Parcelize
data class ObtatiaIncidenceType(
    val id : ObtatiaIncidenceTypeId,
    val catalan : String,
    val spanish : String,
    val english : String
): Parcelable

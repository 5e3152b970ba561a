package com.ixvolix.commons.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** Identifier of a obtatia. */
@Serializable
@Parcelize
@JvmInline
value class ObtatiaId(val value: Int) : Parcelable

package com.ixvolix.obtatia.domain

import android.Manifest
import com.ixvolix.commons.utils.PermissionData
import preferences.PreferencesDataSource

/** Stores that the notifications permission was asked for (the permission record's askedBefore). */
internal suspend fun PreferencesDataSource.saveNotificationsPermissionToAlreadyRequested(requested: Boolean) {
    val key = Manifest.permission.POST_NOTIFICATIONS
    val current = getPermissionData(key) ?: PermissionData()
    savePermissionMap(mapOf(key to current.copy(askedBefore = requested)))
}

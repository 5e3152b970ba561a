/*
 * Requests Android runtime permissions from a fragment and reports one combined PermissionResult
 * plus a per-permission map. requestPermission stores the callbacks and the requested list. It
 * then answers GRANTED at once, hands the manager to onRationale, or starts the system request
 * through launchPermissionRequest. The launcher result goes to onPermissionsResult, which
 * classifies each manifest permission using stored preference data, saves the outcome on appScope
 * and invokes both callbacks. The launcher is registered when the manager is constructed, so the
 * fragment must be present then.
 */
package com.ixvolix.commons.utils

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.common.Permission
import preferences.PreferencesDataSource
import java.lang.ref.WeakReference

class PermissionManager(
    private val fragmentRef: WeakReference<Fragment>,
    private val preferencesDataSource: PreferencesDataSource,
    private val appScope: CoroutineScope
) {
    /**
     * These start as no-ops and are replaced on every requestPermission call, so a newer request
     * takes over the callbacks of one still pending.
     */
    private var resultCallback: (PermissionResult) -> Unit = {}
    private var detailedResultCallback: (Map<Permission, PermissionResult>) -> Unit = {}

    /**
     * Null if the fragment was already gone at construction, in which case launchPermissionRequest
     * does nothing.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>>? =
        fragmentRef.get()?.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            onPermissionsResult(grantResults)
        }

    private var permissions: List<Permission> = emptyList()

    private fun onPermissionsResult(grantResults: Map<String, Boolean>) {
        val resultMap = grantResults.mapValues { entry ->
            when {
                entry.value -> PermissionResult.GRANTED
                runBlocking { dontAskAgainWasChecked(entry.key) } -> PermissionResult.DONT_ASK_AGAIN
                else -> PermissionResult.DENIED
            }
        }

        appScope.launch { storePermissionResults(resultMap) }

        val permissionResult = when {
            resultMap.any().not() -> PermissionResult.DENIED  // Treat empty results as DENIED
            // Example: {GRANTED, DONT_ASK_AGAIN} gives DONT_ASK_AGAIN, and {GRANTED, DENIED} gives
            // DENIED.
            resultMap.all { it.value == PermissionResult.GRANTED } -> PermissionResult.GRANTED
            resultMap.any { it.value == PermissionResult.DONT_ASK_AGAIN } -> PermissionResult.DONT_ASK_AGAIN
            else -> PermissionResult.DENIED
        }

        resultCallback.invoke(permissionResult)
        // If several manifest strings map to the same Permission, the later entry overwrites the
        // earlier one.
        detailedResultCallback.invoke(resultMap.mapKeys { Permission.fromName(it.key) })
    }

    private suspend fun dontAskAgainWasChecked(permission: String): Boolean {
        return preferencesDataSource
            .getPermissionData(permission)?.dontAskAgain ?: false
    }

    /**
     * Every saved entry marks askedBefore as true. dontAskAgain is set only for a permission that
     * is not granted, was asked before, and shows no rationale.
     */
    private suspend fun storePermissionResults(results: Map<String, PermissionResult>) {
        preferencesDataSource.savePermissionMap(
            results.mapValues { entry -> PermissionData(true, entry.value != PermissionResult.GRANTED && runBlocking { hasCheckedDontAskAgain(entry.key) }) }
        )
    }

    private suspend fun hasCheckedDontAskAgain(permission: String): Boolean {
        val shouldShowRationale = fragmentRef.get()
            ?.shouldShowRequestPermissionRationale(permission)
            ?: false

        val wasAskedBefore = preferencesDataSource.getPermissionData(permission)?.askedBefore ?: false

        // On a first request wasAskedBefore is false, because the preferences are read before this
        // result is saved.
        return wasAskedBefore && !shouldShowRationale
    }

    /**
     * Resets only the location entries: askedBefore is kept and dontAskAgain is cleared.
     */
    fun disableDontAskAgain() {
        val permission = Permission.LocationPermission
        appScope.launch {
            preferencesDataSource.savePermissionMap(
                permission.permissions.associateWith {
                    PermissionData(preferencesDataSource.getPermissionData(it)?.askedBefore ?: false, false)
                }
            )
        }
    }

    fun requestPermission(
        permission: Array<Permission>,
        onRationale: (PermissionManager) -> Unit,
        onResult: (PermissionResult) -> Unit,
        onDetailedResult: (Map<Permission, PermissionResult>) -> Unit = {}

    ) {
        resultCallback = onResult
        detailedResultCallback = onDetailedResult
        this.permissions = permission.toList()

        // The callbacks are already replaced, but a cleared fragment returns without invoking
        // them.
        val fragment = fragmentRef.get() ?: return

        // An empty request also passes this check and reports GRANTED.
        if (permissions.all { isPermissionGranted(it, fragment) }) {
            val resultMap: MutableMap<String, PermissionResult> = mutableMapOf()
            permissionsToManifestArray(permissions).forEach {
                resultMap[it] = PermissionResult.GRANTED
            }
            val permissionResult = PermissionResult.GRANTED
            resultCallback(permissionResult)
            detailedResultCallback(resultMap.mapKeys { Permission.fromName(it.key) })
            return
        }

        val shouldShowRationale = permissions.any { requested ->
            requested.permissions.any { singlePermission ->
                fragment.shouldShowRequestPermissionRationale(singlePermission)
            }
        }

        if (shouldShowRationale) {
            // The request continues only if onRationale calls launchPermissionRequest on the
            // manager it receives.
            onRationale(this)
        } else {
            launchPermissionRequest()
        }
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun isPermissionGranted(permission: Permission, fragment: Fragment): Boolean {
        return permission.permissions.all { singlePermission ->
            ContextCompat.checkSelfPermission(fragment.requireContext(), singlePermission) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Flattens each Permission into its manifest strings, in the order requested.
     */
    private fun permissionsToManifestArray(list: List<Permission>) =
        list.flatMap { it.permissions.toList() }.toTypedArray()

    fun launchPermissionRequest() {
        permissionLauncher?.launch(permissionsToManifestArray(permissions))
    }
}

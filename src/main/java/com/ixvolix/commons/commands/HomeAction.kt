/*
 * Two home commands: permissions alone, or login with permissions.
 */
package com.ixvolix.commons.commands

enum class HomeAction {
    RequestPermissions,
    LoginAndPermissions
}

/*
 * Two area classifications that SharedServiceInfo parcels by constant name.
 */
package com.ixvolix.commons.sharedservices

enum class AreaType {
    Zbe, None
}

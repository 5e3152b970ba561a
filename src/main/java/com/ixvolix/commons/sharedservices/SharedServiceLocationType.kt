/*
 * Three location kinds that SharedServiceInfo stores in parcels by constant name.
 */
package com.ixvolix.commons.sharedservices

enum class SharedServiceLocationType {
    DynamicStatic,
    Dynamic,
    GeoPoint,
}

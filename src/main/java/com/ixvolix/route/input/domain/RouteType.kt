/*
 * Lists three route modes: transit, walking and bicycling.
 */
package com.ixvolix.route.input.domain

enum class RouteType {
    Transit, Walking, Bicycling
}

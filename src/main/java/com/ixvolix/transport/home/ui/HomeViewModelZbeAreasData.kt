/*
 * Passes the areas through when zbeSelected is true and returns an empty list otherwise.
 */
package com.ixvolix.transport.home.ui

class HomeViewModelZbeAreasData {
    suspend fun invoke(
        areas: List<Any?>,
        zbeSelected: Boolean,
    ): List<Any?> = if (!zbeSelected) emptyList() else areas
}

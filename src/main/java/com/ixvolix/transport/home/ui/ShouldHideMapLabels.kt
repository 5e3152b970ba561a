package com.ixvolix.transport.home.ui

/**
 * Marks a home sheet's view model whose screen hides the map's layer overlays (bike lanes, low
 * emission zone) while it is shown.
 */
interface ShouldHideMapLabels

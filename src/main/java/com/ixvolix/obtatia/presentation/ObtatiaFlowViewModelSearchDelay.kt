/*
 * Unwraps a SearchDelay into its plain Long value, visible only within this file.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.remoteconfig.search.SearchDelay

private fun SearchDelay.value(): Long = value

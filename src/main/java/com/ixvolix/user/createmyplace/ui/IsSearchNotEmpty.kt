/*
 * Tells whether search text exists; whitespace alone counts as non-empty.
 */
package com.ixvolix.user.createmyplace.ui

private fun isSearchNotEmpty(s: String) = s.isNotEmpty()

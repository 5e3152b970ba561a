/*
 * Each call passes the given scope and the stored testTag string to n_2.b.
 */
package com.ixvolix.obtatia.screens

import p1.n_2
import p1.o_2

private class CloseObtatiaFlowButtonTestTag(
    private val testTag: String
) : (o_2) -> Unit {
    override fun invoke(scope: o_2) {
        n_2.b(scope, testTag)
    }
}

/*
 * Repeats one CloseObtatiaFlowButton call with the captured modifier, onClick and defaults,
 * passing each new composer and changed with bit 0 set.
 */
package com.ixvolix.obtatia.screens

private class CloseObtatiaFlowButtonLambda(
    private val modifier: r0.d_2,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (h0.d_2, Int) -> Unit {
    override fun invoke(composer: h0.d_2, force: Int) {
        CloseObtatiaFlowButton(
            modifier,
            onClick,
            composer,
            changed or 1,
            defaults
        )
    }
}

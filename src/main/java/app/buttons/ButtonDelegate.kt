/*
 * Pairs a TextWrapper label with a no-argument action to invoke.
 */
package app.buttons

import com.ixvolix.core.utils.TextWrapper

data class ButtonDelegate(
    val text: TextWrapper,
    val action: () -> Unit
)

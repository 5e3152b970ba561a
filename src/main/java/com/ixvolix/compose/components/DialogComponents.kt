/*
 * Composables for building a dialog out of parts. MyDialog shows and hides a dialog window as the
 * visible flag changes, and places the content on a rounded surface. DialogFragmentContent wraps
 * that content in padding and vertical scrolling. DialogTitle and DialogBody can go inside it and
 * draw text in the current theme's h6 and body1 styles.
 */
package com.ixvolix.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme2.ThemeAccessors

@Composable
fun MyDialog(
    visible: Boolean,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    // Because dismiss requests do nothing, the visible flag is the only thing that removes this
    // dialog.
    AnimatedVisibility(visible = visible) {
        Dialog(
            onDismissRequest = {},
            properties = properties,
        ) {
            // wrapContentSize keeps the surface centered at its natural size, and
            // animateContentSize animates the surface when the content's size changes.
            Surface(
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .animateContentSize(),
                shape = RoundedCornerShape(16.dp),
            ) {
                DialogFragmentContent(content)
            }
        }
    }
}

@Composable
fun DialogFragmentContent(content: @Composable () -> Unit) {
    // Scrolling keeps tall content reachable; the bottom padding is 8dp rather than 24dp.
    Box(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp)
    ) {
        content()
    }
}

@Composable
fun DialogTitle(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    // A null textAlign keeps the alignment taken from the style.
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = ThemeAccessors.currentTypography.h6,
    )
}

@Composable
fun DialogBody(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = ThemeAccessors.currentTypography.body1,
    )
}

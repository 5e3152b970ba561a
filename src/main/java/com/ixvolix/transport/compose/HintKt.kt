/*
 * Shows a hint row below preceding content: an information icon followed by a text from a string
 * resource, both tinted with the theme's hint color.
 */
package com.ixvolix.transport.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors
import com.ixvolix.belvotra.R

@Composable
fun Hint(
    @StringRes text: Int,
) {
    // Merging descendants makes the undescribed icon and the text one accessibility element, which
    // is read as the text alone.
    Row(
        modifier =
            Modifier
                .padding(top = 16.dp)
                .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_information),
            contentDescription = null,
            tint = ThemeAccessors.currentThemeColors.hintContent,
        )
        // The start padding sets the 8 dp gap between the icon and the text.
        Text(
            text = stringResource(text),
            modifier = Modifier.padding(start = 8.dp),
            color = ThemeAccessors.currentThemeColors.hintContent,
            style = ThemeAccessors.currentTypography.body2,
        )
    }
}

/*
 * Renders a centered error block with an image, a bold title and an optional subtitle, all
 * resolved from resource ids. They stack in one Column, and the caller's modifier sets the block's
 * size and placement.
 */
package com.ixvolix.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme2.ThemeAccessors.currentTypography

@Composable
fun ErrorLayout(
    @DrawableRes imageId: Int,
    @StringRes titleId: Int,
    modifier: Modifier = Modifier,
    @StringRes subtitleId: Int? = null
) {
    // Arrangement.Center only has an effect when the caller's modifier gives the Column more
    // height than its children need.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Image(
            painter = painterResource(id = imageId),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // The image's 8dp bottom padding and this 8dp top padding add up to a 16dp gap between
        // image and title.
        Text(
            text = stringResource(id = titleId),
            modifier = Modifier.padding(vertical = 8.dp),
            style = currentTypography.body1,
            fontWeight = FontWeight.Bold
        )

        // A null subtitleId emits nothing at all, so no extra space is left under the title.
        subtitleId?.let {
            Text(
                text = stringResource(id = it),
                style = currentTypography.body1
            )
        }
    }
}

package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The shadow under a sheet's pinned title once content scrolls beneath it. */
val titleElevation: Dp = 4.dp

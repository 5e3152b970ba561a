package app.ui.dimens

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val fontFamily: FontFamily = run {
    val fontProvider = GoogleFont.Provider()
    val googleFont = GoogleFont()
    // All four weights share one font and one provider.
    FontFamily(
        Font(googleFont, fontProvider),
        Font(googleFont, fontProvider, FontWeight.Bold),
        Font(googleFont, fontProvider, FontWeight.SemiBold),
        Font(googleFont, fontProvider, FontWeight.Light),
    )
}

// Converts a dimension resource to sp by dividing out the display's scaled density.
@Composable
fun spFromDimenRes(
    @DimenRes id: Int
): TextUnit {
    val displayMetrics = LocalContext.current.resources.displayMetrics
    // getDimension returns pixels, so dividing by scaledDensity gives sp. For example, a 16sp
    // resource on a 2.0 scaledDensity display reads as 32px, and 32 / 2.0 = 16sp.
    return (LocalContext.current.resources.getDimension(id) / displayMetrics.scaledDensity).sp
}

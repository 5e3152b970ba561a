package app.ui.dimens

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object ThemeDimens {

    val fontFamily: FontFamily = run {
        // The downloadable Google font (ui-text-google-fonts) is not on the class path, so the
        // device's sans-serif family stands in for it.
        val googleFont = DeviceFontFamilyName("sans-serif")
        // All four weights share one font family.
        FontFamily(
            Font(googleFont),
            Font(googleFont, FontWeight.Bold),
            Font(googleFont, FontWeight.SemiBold),
            Font(googleFont, FontWeight.Light),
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
}

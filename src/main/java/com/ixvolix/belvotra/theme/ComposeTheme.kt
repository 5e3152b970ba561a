/*
 * Builds a Compose theme from the app's Material Components view theme. MdcTheme reads that theme
 * into MaterialTheme. Its colors are then copied into ThemeColors along with extra color
 * resources. A Typography is built from dimension resources. Both are published through
 * LocalColors and LocalTypography for the content below. All of it is rebuilt each time the
 * function recomposes.
 */
package com.ixvolix.belvotra.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import com.ixvolix.belvotra.R
import com.ixvolix.compose.theme.LocalColors
import com.ixvolix.compose.theme.LocalTypography
import com.google.android.material.composethemeadapter.MdcTheme
import app.ui.dimens.ThemeDimens
import app.ui.dimens.ThemeDimens.spFromDimenRes
import app.theme2.ThemeColors

@Composable
fun ComposeTheme(content: @Composable () -> Unit) {
    // The steps below must stay inside MdcTheme. Only there does MaterialTheme.colors hold the
    // Android theme's values instead of the Compose defaults.
    MdcTheme {
        val theme = MaterialTheme.colors
        // The arguments are positional and must match the order of the ThemeColors constructor.
        // The twelve Material colors come first, primary through onError. The ten app color
        // resources follow.
        val themeColors = ThemeColors(
            theme.primary, theme.primaryVariant, theme.secondary, theme.secondaryVariant, theme.background, theme.surface,
            theme.error, theme.onPrimary, theme.onSecondary, theme.onBackground, theme.onSurface, theme.onError,
            colorResource(R.color.alternative_contrast_surface),
            colorResource(R.color.divider),
            colorResource(R.color.on_background_high_contrast),
            colorResource(R.color.on_background_mid_contrast),
            colorResource(R.color.on_background_low_contrast),
            colorResource(R.color.on_background_lowest_contrast),
            colorResource(R.color.standard_fab_color),
            colorResource(R.color.alternative_background),
            colorResource(R.color.on_contrast_surface),
            colorResource(R.color.obtatia_color)
        )
        // Only h1, h2, body1, body2, button and caption are set here. The other styles keep
        // Typography defaults but use the given font family. Button text takes onPrimary from the
        // MdcTheme colors rather than a color resource.
        val themeTypography = Typography(
            defaultFontFamily = ThemeDimens.fontFamily,
            h1 = TextStyle(
                color = colorResource(R.color.on_background_high_contrast),
                fontSize = spFromDimenRes(R.dimen.text_size_very_big),
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.003871454545454545.em
            ),
            h2 = TextStyle(
                color = colorResource(R.color.on_background_mid_contrast),
                fontSize = spFromDimenRes(R.dimen.text_size_big),
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.000674018348624).em,
                lineHeight = spFromDimenRes(R.dimen.text_line_height_medium),
            ),
            body1 = TextStyle(
                color = colorResource(R.color.on_background_mid_contrast),
                fontSize = spFromDimenRes(R.dimen.text_size_big),
                fontWeight = FontWeight.Normal,
                lineHeight = spFromDimenRes(R.dimen.text_line_height_big),
            ),
            body2 = TextStyle(
                color = colorResource(R.color.on_background_high_contrast),
                fontSize = spFromDimenRes(R.dimen.text_size_big),
                fontWeight = FontWeight.Normal,
                lineHeight = spFromDimenRes(R.dimen.text_line_height_big),
            ),
            button = TextStyle(
                color = MaterialTheme.colors.onPrimary,
                fontSize = spFromDimenRes(R.dimen.text_size_medium),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.005.em,
            ),
            caption = TextStyle(
                color = colorResource(R.color.on_background_low_contrast),
                fontSize = spFromDimenRes(R.dimen.text_size_small),
                fontWeight = FontWeight.Normal,
                lineHeight = spFromDimenRes(R.dimen.text_line_height_big),
            )
        )

        // themeTypography reaches content only through LocalTypography. MaterialTheme.typography
        // inside content stays as MdcTheme set it, so code must read LocalTypography to get these
        // styles.
        CompositionLocalProvider(
            LocalColors provides themeColors,
            LocalTypography provides themeTypography,
        ) {
            content.invoke()
        }
    }
}

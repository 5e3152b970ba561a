/*
 * Shows a vertical list of schedules, each as a bold title over its body text, then a single
 * explanatory hint under them; the caller's modifier is applied only to the outer column.
 */
package com.ixvolix.transport.line.ui.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.ixvolix.compose.components.Hint
import app.theme2.ThemeAccessors
import linedetail.LineDetailSchedule
import com.ixvolix.belvotra.R

@Composable
fun SchedulesDetailTab(
    modifier: Modifier = Modifier,
    schedules: List<LineDetailSchedule>
) {
    Column(modifier = modifier) {
        // With an empty list no entries are drawn and only the hint is shown.
        schedules.forEach { schedule ->
            // Each schedule is read out by accessibility services as a single merged node
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .semantics(mergeDescendants = true) {}
            ) {
                // The title takes the theme's high-contrast color and bold weight, which sets it
                // apart from the body below.
                Text(
                    schedule.title,
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeAccessors.currentThemeColors.onBackgroundHighContrast,
                    fontWeight = FontWeight.Bold,
                    style = ThemeAccessors.currentTypography.subtitle1,
                )
                // The body sets no color, so it falls back to the Text default; its top padding
                // separates it from the title.
                Text(
                    schedule.body,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    style = ThemeAccessors.currentTypography.body1,
                )
            }
        }
        // The hint sits outside the loop, so it appears exactly once after every schedule,
        // whatever their count.
        Hint(
            hintText = stringResource(R.string.transport_line_detail_schedule_description),
        )
    }
}

/*
 * Renders a stateless penalty notice: a title, body text, a dashed-bordered box with a label and
 * the current and maximum amounts, and a confirmation button. The two integers flow one way into
 * the counter text. The only output is the onAccept callback, so showing and hiding the content is
 * up to the caller.
 */
package com.ixvolix.obtatia.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.button.ButtonContentColor
import com.ixvolix.belvotra.R
import com.ixvolix.compose.components.DialogBody
import com.ixvolix.compose.components.DialogTitle
import com.ixvolix.compose.components.PrimaryButtonWithLabel
import com.ixvolix.compose.components.dashedBorder
import app.theme2.ThemeAccessors

@Composable
fun ServiceCancelledPenaltyDialog(
	currentPenaltiesAmount: Int,
	maxPenaltiesAmount: Int,
	onAccept: () -> Unit,
) {
	// The outer column centers its children horizontally, which keeps the bordered counter box in
	// the middle.
	Column(
		modifier = Modifier.fillMaxSize(),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Column(modifier = Modifier.fillMaxSize()) {
			DialogTitle(
				text = stringResource(id = R.string.obtatia_service_cancelled_title),
			)
			Spacer(modifier = Modifier.height(24.dp))
			DialogBody(
				text = stringResource(id = R.string.obtatia_service_cancelled_with_incidence_body),
			)
		}
		Spacer(modifier = Modifier.height(24.dp))
		// Padding comes after the dashed border in the modifier chain, so the 16dp and 8dp spacing
		// falls inside the border, between it and the text.
		Box(
			modifier = Modifier
				// Merges the label and the counter into a single accessibility node
				.semantics(mergeDescendants = true) {}
				.dashedBorder(
					1.dp,
					4.dp,
					ThemeAccessors.getCurrentThemeColors().borderColor,
				)
				.padding(horizontal = 16.dp, vertical = 8.dp),
		) {
			Text(
				text = buildAnnotatedString {
					// Both spans use the current body typography and text color, and only the
					// second adds bold so the counter stands out. Nothing is appended between the
					// spans, so any space before the counter must come from the string resource.
					withStyle(
						style = ThemeAccessors.getCurrentTypography().body.toSpanStyle().copy(
							color = ThemeAccessors.getCurrentThemeColors().textColor,
						),
					) {
						append(stringResource(id = R.string.obtatia_accumulated_incidences))
					}
					withStyle(
						style = ThemeAccessors.getCurrentTypography().body.toSpanStyle().copy(
							color = ThemeAccessors.getCurrentThemeColors().textColor,
							fontWeight = FontWeight.Bold,
						),
					) {
						// The values are shown as given, without clamping: for example, 2 and 5
						// render as 2/5.
						append("$currentPenaltiesAmount/$maxPenaltiesAmount")
					}
				},
			)
		}
		Spacer(modifier = Modifier.height(24.dp))
		PrimaryButtonWithLabel(
			label = stringResource(id = R.string.obtatia_ok_button),
			modifier = Modifier
				.align(Alignment.CenterHorizontally)
				.padding(bottom = 8.dp),
			contentColor = ButtonContentColor.Secondary,
			onClick = onAccept,
		)
	}
}

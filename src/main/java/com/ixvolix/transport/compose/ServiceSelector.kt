/*
 * Renders a picker over a list of ServiceSelectorUi entries. It shows side-by-side tabs when there
 * are exactly two entries, an exposed dropdown when there are more, and nothing when there are
 * fewer. Both paths report a choice only as a list index through onServiceChanged. The caller
 * therefore decides what is selected and passes it back: as isSelected flags for the tabs, and as
 * the selectedService text for the dropdown. The dropdown keeps its own open or closed state,
 * while the tabs keep none beyond their colour animations.
 */
package com.ixvolix.transport.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import linedetail.ServiceSelectorUi
import app.theme2.ThemeAccessors

/**
 * Picks the layout from the entry count alone. selectedService is passed only to the dropdown
 * branch, because the tabs read each entry's isSelected instead.
 */
@Composable
fun ServiceSelector(
    services: List<ServiceSelectorUi>,
    onServiceChanged: (Int) -> Unit,
    selectedService: String,
) = when {
    // The row is drawn on the theme surface with rounded corners. Unselected tabs also use the
    // surface colour, so only the selected tab stands out.
    services.size == 2 -> ServicesTabs(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .background(ThemeAccessors.currentThemeColors.surface, RoundedCornerShape(8.dp)),
        list = services,
        onServiceChanged = onServiceChanged,
    )

    services.size > 2 ->
        ServicesDropdownMenu(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            onServiceChanged = onServiceChanged,
            list = services,
            selectedService = selectedService,
        )

    else -> {}
}

/**
 * Shows selectedService in a read-only outlined field whose menu lists every entry. Choosing an
 * entry closes the menu and hands its index to onServiceChanged.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ServicesDropdownMenu(
    modifier: Modifier,
    selectedService: String,
    list: List<ServiceSelectorUi>,
    onServiceChanged: (Int) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Held with remember, so the menu stays open or closed across recompositions. Only the field,
    // the item click and a dismiss request change it.
    var expanded by remember { mutableStateOf(false) }
    val a11yDropDown = stringResource(R.string.commons_accessibility_drop_down)
    val a11yServiceHint = stringResource(R.string.transport_line_detail_service_hint)
    val a11yChangeDirection = stringResource(R.string.commons_accessibility_change)

    // Animates the arrow between 0 degrees while closed and 180 degrees while open.
    val chevron by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
    )
    Column(modifier = modifier) {
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier.clearAndSetSemantics {
                contentDescription = "$selectedService $a11yDropDown $a11yServiceHint"
                onClick(label = a11yChangeDirection) {
                    expanded = !expanded
                    // Returning true reports the accessibility click as handled.
                    true
                }
            },
        ) {
            // The field is read-only and ignores edits, so its text changes only when the caller
            // passes a new selectedService.
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                value = selectedService,
                onValueChange = {},
                trailingIcon = {
                    Icon(
                        Icons.Filled.ArrowDropDown,
                        null,
                        modifier = Modifier.rotate(chevron),
                        tint = ThemeAccessors.currentThemeColors.primary,
                    )
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = ThemeAccessors.currentThemeColors.secondary),
            )
            // exposedDropdownSize(true) makes the menu as wide as the field it hangs from.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.exposedDropdownSize(true),
            ) {
                list.forEachIndexed { index, it ->
                    val selection = stringResource(R.string.commons_list_selection, index + 1, list.size)
                    DropdownMenuItem(
                        modifier = Modifier.semantics {
                            contentDescription = "${it.name} $selection"
                        },
                        onClick = {
                            expanded = false
                            onServiceChanged(index)
                            focusManager.clearFocus(false)
                        },
                    ) {
                        Text(
                            it.name,
                            modifier = Modifier.clearAndSetSemantics { invisibleToUser() },
                            style = ThemeAccessors.currentTypography.body1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out one weighted, rounded tab per entry. Tapping an unselected tab sends its index to
 * onServiceChanged, and the selected tab ignores taps.
 */
@Composable
fun ServicesTabs(
    modifier: Modifier = Modifier,
    list: List<ServiceSelectorUi>,
    onServiceChanged: (Int) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Tab widths follow the name lengths, kept between a third and three times the first tab's
        var firstWeight = 1f
        // forEachIndexed runs in list order, so index 0 always sets firstWeight before any later
        // tab reads it.
        list.forEachIndexed { index, serviceSelectorUi ->
            val tabColor by animateColorAsState(
                if (serviceSelectorUi.isSelected) {
                    // Selected tabs take their colours from the entry and unselected tabs from the
                    // theme. animateColorAsState fades between the two when the selection moves.
                    Color(serviceSelectorUi.selectedColor.resolveColor(LocalContext.current))
                } else {
                    ThemeAccessors.currentThemeColors.surface
                }
            )
            val tabTextColor by animateColorAsState(
                if (serviceSelectorUi.isSelected) {
                    Color(serviceSelectorUi.selectedTextColor.resolveColor(LocalContext.current))
                } else {
                    ThemeAccessors.currentThemeColors.onSurface
                }
            )
            // Worked example: a first name "Express" gives weight 7. A second name "N" (1
            // character) is raised to 7/3, about 2.33. A 27-character second name is capped at 21.
            val weight = if (index == 0) {
                serviceSelectorUi.name.length.toFloat().also { firstWeight = it }
            } else {
                serviceSelectorUi.name.length.toFloat().coerceIn(firstWeight / 3, 3 * firstWeight)
            }
            // The lambda is remembered per callback and index, so the same instance is reused
            // across recompositions. takeUnless turns it into null for the selected tab, and
            // selectable then gets an empty handler.
            val clickListener = remember(onServiceChanged, index) { { onServiceChanged(index) } }
                .takeUnless { serviceSelectorUi.isSelected }
            Box(
                modifier = Modifier
                    .weight(weight)
                    .background(tabColor, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .selectable(
                        selected = serviceSelectorUi.isSelected,
                        role = Role.Button,
                        onClick = clickListener ?: {},
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The selected name goes through MarqueeText with a FadingEdge in the tab colour.
                // Unselected names are cut to a single ellipsized line.
                if (serviceSelectorUi.isSelected) {
                    MarqueeText(
                        text = serviceSelectorUi.name,
                        modifier = Modifier.padding(8.dp),
                        fadingEdge = FadingEdge(3, tabColor),
                        color = tabTextColor,
                        textAlign = TextAlign.Center,
                        style = ThemeAccessors.currentTypography.button,
                    )
                } else {
                    Text(
                        serviceSelectorUi.name,
                        Modifier.padding(8.dp),
                        color = tabTextColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ThemeAccessors.currentTypography.button,
                    )
                }
            }
        }
    }
}

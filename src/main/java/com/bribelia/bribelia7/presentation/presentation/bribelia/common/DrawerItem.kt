/*
 * Draws one navigation-drawer entry: a 1dp gray divider above a full-width clickable row holding
 * an icon and a bold 18sp label. The entry keeps no state of its own. The caller passes whether it
 * is selected and what a tap does, and the selected flag only picks which of two colors tints both
 * icon and label.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_scrim

@Composable
fun DrawerItem(
    selected: Boolean,
    name: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit,
    selectedColor: Color = md_theme_light_primary,
    unselectedColor: Color = md_theme_light_scrim
) {
    // The caller's modifier goes on the outer column, so it sizes or places the divider and row
    // together, while the row always fills the width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(thickness = 1.dp, color = Color.Gray)
        // Icon and label share this one color, so with the defaults a selected item shows both in
        // the theme primary color and an unselected one in the scrim color.
        val color = if (selected) selectedColor else unselectedColor
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onItemClick()
                }
                .padding(start = 4.dp, top = 16.dp, bottom = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(imageVector = icon, contentDescription = name, tint = color)
            Text(
                text = name,
                modifier = Modifier.padding(start = 8.dp),
                color = color,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
        }
    }
}

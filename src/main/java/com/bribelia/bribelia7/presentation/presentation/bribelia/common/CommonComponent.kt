/*
 * Shared Compose pieces: a text line indented with a tab and with top padding, and a short divider
 * in the primary color.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

@Composable
fun NormalTextWithPadding(
    text: String
) {
    Text(
        text = "\t$text",
        modifier = Modifier
            .padding(top = 10.dp)
    )
}

@Composable
fun CustomDivider() {
    // Vertical padding puts 15dp above and below the 2dp line, inside the fixed 180dp width.
    Divider(
        modifier = Modifier
            .width(180.dp)
            .padding(vertical = 15.dp), thickness = 2.dp, color = md_theme_light_primary
    )
}

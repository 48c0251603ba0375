/*
 * Builds a Material 3 top app bar with three parts: a title row of a logo image and a caption, a
 * menu button on the navigation side, and search and overflow icon buttons on the action side.
 * Only the menu button reaches the caller, through onMenuClick, which defaults to an empty lambda
 * so callers may leave it out. The composable keeps no state and takes its accent color from the
 * theme's primary constant.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

/**
 * TopAppBar carries Material 3's experimental-API marker, which this opt-in accepts for the
 * function.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarDefault(
    onMenuClick: () -> Unit = {}
) {
    TopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Height is fixed at 30dp, and because clip comes before border, the border is
                // drawn inside the rounded 10dp clip.
                Image(
                    modifier = Modifier
                        .height(30.dp)
                        .clip(shape = RoundedCornerShape(10.dp))
                        .border(width = 1.dp, color = Color.Black),
                    painter = painterResource(id = R.drawable.bribelia7_logo),
                    contentDescription = "bribelia7_logo"
                )
                Text(
                    "Афиша 7",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .wrapContentHeight(),
                    color = md_theme_light_primary
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = onMenuClick,
            ) {
                // The menu icon is tinted with the theme primary color to match the title text,
                // while the two action icons keep the default content color.
                Icon(
                    imageVector = Icons.Default.Menu,
                    contentDescription = "Menu",
                    tint = md_theme_light_primary
                )
            }
        },
        actions = {
            IconButton(onClick = { }) {
                Icon(imageVector = Icons.Default.Search, contentDescription = "Search")
            }
            IconButton(onClick = { }) {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Settings")
            }
        }
    )
}

/*
 * Centres any content on a box that fills its space. The box's background is the fixed light-theme
 * onPrimary colour, not a colour read from MaterialTheme.
 */
package com.bribelia.bribelia7.presentation.presentation.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_onPrimary

/**
 * A full-screen box on the plain background, with its content centred.
 */
@Composable
fun DefaultBox(function: @Composable () -> Unit) {
    // fillMaxSize comes before background, so the colour covers the whole filled area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(md_theme_light_onPrimary),
        contentAlignment = Alignment.Center
    ) {
        function()
    }
}

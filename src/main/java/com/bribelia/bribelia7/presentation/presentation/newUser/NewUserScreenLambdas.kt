/*
 * Holds a composable lambda that renders a single Locale as one line of text.
 */
package com.bribelia.bribelia7.presentation.presentation.newUser

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribelia.bribelia7.presentation.repository.vo.Locale

/**
 * Only the Locale's city is shown; as a value rather than a function, it can be passed straight to
 * any slot that takes a Locale.
 */
val cityItemContent: @Composable (Locale) -> Unit = {
    Text(
        text = it.city,
        modifier = Modifier.padding(start = 45.dp),
        fontSize = 14.sp
    )
}

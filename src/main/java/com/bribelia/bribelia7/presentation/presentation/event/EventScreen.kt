/*
 * Declares a composable screen that takes four event string arguments and has an empty body.
 */
package com.bribelia.bribelia7.presentation.presentation.event

import androidx.compose.runtime.Composable

@Composable
fun EventScreen(
    eventLocUrlArg: String, eventCatUrlArg: String,
    eventIdFullArg: String, nameArg: String
) {

}

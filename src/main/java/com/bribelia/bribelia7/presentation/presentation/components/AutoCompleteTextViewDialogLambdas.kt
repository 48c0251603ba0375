/*
 * Holds a shared composable that accepts any item and draws nothing.
 */
package com.bribelia.bribelia7.presentation.presentation.components

import androidx.compose.runtime.Composable

internal object AutoCompleteTextViewDialogLambdas {
  val emptyItemContent: @Composable (Any) -> Unit = {
  }
}

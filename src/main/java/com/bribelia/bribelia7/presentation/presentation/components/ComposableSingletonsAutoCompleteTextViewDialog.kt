package com.bribelia.bribelia7.presentation.presentation.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAutoCompleteTextViewDialog {
  /**
   * Accepts any value and draws nothing; the argument is ignored.
   */
  val lambda1: @Composable (Any) -> Unit = {
  }
}

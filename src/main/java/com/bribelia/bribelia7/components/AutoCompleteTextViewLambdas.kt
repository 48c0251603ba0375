/*
 * Reusable composable lambdas for an autocomplete text field: a close icon labelled "Clear" for
 * accessibility, an empty dropdown body, and a precision image drawn from a drawable resource at a
 * fixed 30 by 30 dp. Because each is a stored val, callers pass the same lambda instance every
 * time instead of building a new one at each use.
 */
package com.bribelia.bribelia7.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.R

object AutoCompleteTextViewLambdas {
  internal val clearIconContent: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Clear"
      )
  }

  // Dropdown menu content that renders nothing
  internal val emptyDropdownContent: @Composable ColumnScope.() -> Unit = {
  }

  /**
   * The 30 dp width and height override the drawable's own size, so the image keeps this footprint
   * whatever resource sits behind it.
   */
  internal val precisionImageContent: @Composable () -> Unit = {
      Image(
        painter = painterResource(id = R.drawable.ic_precision),
        contentDescription = "Precision",
        modifier = Modifier.width(width = 30.dp).height(height = 30.dp)
      )
  }

}

/*
 * Holds composable lambdas that each draw one Material icon or nothing. Each is created once as a
 * property of this object, so callers can pass the same value wherever a composable slot is
 * expected. The heart pair differs by outline versus filled shape and by tint, which is how
 * favorite state is shown.
 */
package com.bribelia.bribelia7.presentation.presentation.event

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

/**
 * EventFragment
 */
internal object EventFragmentLambdas {
  /**
   * Draws nothing, for a slot that needs a composable but should stay blank.
   */
  val emptyTitleContent: @Composable () -> Unit = {
  }
  /**
   * The arrow uses a fixed black tint instead of a theme colour, so it stays black under any
   * theme.
   */
  val backIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.Black
        )
  }
  /**
   * Accessibility services read contentDescription aloud, so each icon carries its own distinct
   * text.
   */
  val notFavoriteIconContent: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.FavoriteBorder,
      contentDescription = "NotFavorite"
    )
  }
  /**
   * The filled heart tinted with the theme primary marks the favorite state; the outline of
   * notFavoriteIconContent uses the default content tint.
   */
  val favoriteIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Favorite,
        contentDescription = "Favorite",
        tint = md_theme_light_primary
    )
  }
  /**
   * Like the outline heart, this keeps the default content tint.
   */
  val shareIconContent: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Share,
      contentDescription = "Share"
    )
  }
}

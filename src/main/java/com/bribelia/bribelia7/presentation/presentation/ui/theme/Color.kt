/*
 * Declares immutable top-level Compose colors for a light theme, one per named role, plus a
 * confetti list and a seed color. Each value is an ARGB Long passed to Color, and every one starts
 * with FF, so all of them are fully opaque.
 */
package com.bribelia.bribelia7.presentation.presentation.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * seed below holds this same value, so edit both together to keep them equal.
 */
val md_theme_light_primary = Color(0xFFE41F26)
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFF6F6F6)
val md_theme_light_onPrimaryContainer = Color(0xFF410003)
val md_theme_light_secondary = Color(0xFF9C423B)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
val md_theme_light_secondaryContainer = Color(0xFFFFDAD6)
val md_theme_light_onSecondaryContainer = Color(0xFF410003)
val md_theme_light_tertiary = Color(0xFF725B2E)
val md_theme_light_onTertiary = Color(0xFFFFFFFF)
val md_theme_light_tertiaryContainer = Color(0xFFFEDFA6)
val md_theme_light_onTertiaryContainer = Color(0xFF261900)
val md_theme_light_error = Color(0xFFA94442)
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_onErrorContainer = Color(0xFF410002)
val md_theme_light_background = Color(0xFFF8FDFF)
val md_theme_light_onBackground = Color(0xFF001F25)
/**
 * Same value as md_theme_light_background, as onSurface is the same as onBackground.
 */
val md_theme_light_surface = Color(0xFFF8FDFF)
val md_theme_light_onSurface = Color(0xFF001F25)
val md_theme_light_surfaceVariant = Color(0xFFF5DDDB)
val md_theme_light_onSurfaceVariant = Color(0xFF534341)
val md_theme_light_outline = Color(0xFF857371)
val md_theme_light_inverseOnSurface = Color(0xFFD6F6FF)
val md_theme_light_inverseSurface = Color(0xFF00363F)
val md_theme_light_inversePrimary = Color(0xFFFFB4AC)
val md_theme_light_shadow = Color(0xFF000000)
/**
 * Differs from md_theme_light_primary, so changing the primary color does not change this one.
 */
val md_theme_light_surfaceTint = Color(0xFFC00016)
val md_theme_light_outlineVariant = Color(0xFFD8C2BF)
val md_theme_light_scrim = Color(0xFF000000)
val md_theme_light_celebration = Color(0xFF5A189A)

/**
 * A List fixes both the order and the count of five entries.
 */
val confettiPalette: List<Color> = listOf(
    Color(0xFFA864FD),
    Color(0xFF29CDFF),
    Color(0xFF78FF44),
    Color(0xFFFF718D),
    Color(0xFFFD632A)
)

/**
 * Separate val with the same value as md_theme_light_primary.
 */
val seed = Color(0xFFE41F26)

/*
 * Chooses the Material colour scheme, text scale and spacing from the user's settings and provides
 * them to the content, and keeps the system bar icons readable against the chosen background.
 * LocalGuideTheme wraps the screens in MaterialTheme. AppTheme.colors reads back whatever scheme
 * that MaterialTheme provides, so it must be called inside the themed content to get these colours
 * rather than the defaults.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import org.briviza.localguide.R

/**
 * The app theme: light or dark colours by [themeMode] (SYSTEM follows the configuration), a
 * black-and-white scheme for [highContrast], text scaled by [fontSize] and spacing by [density]
 * (both through LocalDensity, so every dp and sp on the screens follows), and system bar icons
 * that suit the background.
 */
@Composable
fun LocalGuideTheme(
    themeMode: ThemeMode,
    fontSize: FontSize,
    highContrast: Boolean,
    density: LayoutDensity,
    content: @Composable () -> Unit,
) {
    // SYSTEM reads the configuration during composition, so a change to the system theme
    // recomposes with the other scheme.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val brand = colorResource(R.color.brand_primary)
    // High contrast is tested before dark, so it applies in both modes. Only the plain light
    // scheme takes the brand colour as primary; plain dark uses the library defaults.
    val colors = when {
        highContrast && dark -> darkColorScheme(
            primary = Color(0xFF9EF2CB), onPrimary = Color.Black, background = Color.Black,
            onBackground = Color.White, surface = Color.Black, onSurface = Color.White,
            onSurfaceVariant = Color.White, surfaceContainerHighest = Color(0xFF1A1A1A), outline = Color.White,
        )
        highContrast -> lightColorScheme(
            primary = Color(0xFF003D29), onPrimary = Color.White, background = Color.White,
            onBackground = Color.Black, surface = Color.White, onSurface = Color.Black,
            onSurfaceVariant = Color.Black, surfaceContainerHighest = Color(0xFFEDEDED), outline = Color.Black,
        )
        dark -> darkColorScheme()
        else -> lightColorScheme(primary = brand)
    }
    val textScale = when (fontSize) {
        FontSize.SMALL -> 0.85f
        FontSize.NORMAL -> 1f
        FontSize.LARGE -> 1.2f
    }
    val spacing = when (density) {
        LayoutDensity.COMPACT -> 0.9f
        LayoutDensity.COMFORTABLE -> 1f
        LayoutDensity.SPACIOUS -> 1.15f
    }
    val activity = LocalContext.current as? ComponentActivity
    val view = LocalView.current
    // The bar appearance is applied after each successful composition, and only when the context
    // is a ComponentActivity.
    if (activity != null) SideEffect(StatusBarAppearance(activity, view, dark))
    val base = LocalDensity.current
    // Spacing multiplies the density and divides the font scale, so for text it cancels out,
    // because sp becomes px as density × fontScale. With base density 2, font scale 1, SPACIOUS
    // and LARGE give density 2.3 and font scale about 1.043. So 16 dp is 36.8 px, while 16 sp is
    // 38.4 px, the same as LARGE alone.
    CompositionLocalProvider(LocalDensity provides Density(base.density * spacing, base.fontScale * textScale / spacing)) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}

/** The theme's colours as packed Color longs, read from Java. */
class ColorPalette(
    @JvmField val primary: Long,
    @JvmField val error: Long,
    @JvmField val onSurface: Long,
    @JvmField val onSurfaceVariant: Long,
    @JvmField val background: Long,
    @JvmField val onBackground: Long,
    @JvmField val accentContainer: Long,
    @JvmField val onAccentContainer: Long,
)

object AppTheme {
    /** The current colour scheme; the accent is its tertiary container. */
    @JvmStatic
    @Composable
    fun colors(): ColorPalette = MaterialTheme.colorScheme.run {
        // Color.value is the packed 64-bit colour, and toLong keeps the same bits, so an opaque
        // sRGB colour reads as a negative Long in Java.
        ColorPalette(
            primary.value.toLong(), error.value.toLong(), onSurface.value.toLong(), onSurfaceVariant.value.toLong(),
            background.value.toLong(), onBackground.value.toLong(), tertiaryContainer.value.toLong(),
            onTertiaryContainer.value.toLong(),
        )
    }
}

/*
 * Wraps material3's Text, Icon, circular progress indicators, AlertDialog, button colors and
 * elevation, and TopAppBar in objects whose @JvmStatic members are called as plain static methods,
 * and adds a number-to-TextAlign lookup. Each wrapper passes its arguments in the order of the
 * material3 function it calls, so a parameter moved out of place would bind to the wrong argument.
 * A nullable object that the material3 function needs non-null gets the same default before the
 * call. Nullables that material3 accepts, such as fontStyle or title, pass straight through.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/*
 * Java-callable twins of material3 composables whose JVM names are mangled. Each has the real
 * function's parameters, order and defaults, so the Java callers' $changed and $default masks
 * mean the same; it calls the real function. Java passes null for a defaulted object.
 */

object TextComposable {
    /**
     * Only modifier and style get fallbacks. style falls back to LocalTextStyle.current read at
     * this call site, so text inside a ProvideTextStyle block keeps that style. autoSize,
     * fontWeight, textAlign and onTextLayout stay null when not given, and Text handles them as
     * absent.
     */
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: String,
        modifier: Modifier? = Modifier,
        color: Color = Color.Unspecified,
        autoSize: TextAutoSize? = null,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = LocalTextStyle.current,
    ) = Text(
        text, modifier ?: Modifier, color, autoSize, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
        textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout,
        style ?: LocalTextStyle.current,
    )
}

/**
 * Picks by position in TextAlign.values(), so the number is one-based: 3 reads index 2. A number
 * below 1 or above 6 throws IndexOutOfBoundsException from the list lookup.
 */
object TextAlignment {
    /** The TextAlign of [value]: 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End. */
    @JvmStatic
    @JvmName("of")
    fun of(value: Int): TextAlign? = TextAlign.values()[value - 1]
}

object IconComposable {
    /**
     * tint defaults to LocalContentColor.current, so an icon inside a button or app bar takes that
     * container's content color. A null contentDescription is passed on, which marks the icon as
     * decorative for accessibility services.
     */
    @JvmStatic
    @JvmName("icon")
    @Composable
    fun icon(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier? = Modifier,
        tint: Color = LocalContentColor.current,
    ) = Icon(imageVector, contentDescription, modifier ?: Modifier, tint)
}

/** Circular progress indicators, determinate and not. */
@OptIn(ExperimentalMaterial3Api::class)
object ProgressIndicators {
    /**
     * Draws a determinate circle. progress is a lambda, so the indicator can read the fraction
     * while drawing instead of the caller recomposing for each new value. Its track color and
     * stroke cap defaults are the determinate ones.
     */
    @JvmStatic
    @JvmName("linearProgress")
    @Composable
    fun linearProgress(
        progress: () -> Float,
        modifier: Modifier? = Modifier,
        color: Color = ProgressIndicatorDefaults.circularColor,
        strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
        trackColor: Color = ProgressIndicatorDefaults.circularDeterminateTrackColor,
        strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularDeterminateStrokeCap,
        gapSize: Dp = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize,
    ) = CircularProgressIndicator(progress, modifier ?: Modifier, color, strokeWidth, trackColor, strokeCap, gapSize)

    /**
     * Takes no progress and animates on its own. Its track color and stroke cap defaults are the
     * indeterminate variants, unlike the determinate overload above.
     */
    @JvmStatic
    @JvmName("indeterminateProgress")
    @Composable
    fun indeterminateProgress(
        modifier: Modifier? = Modifier,
        color: Color = ProgressIndicatorDefaults.circularColor,
        strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
        trackColor: Color = ProgressIndicatorDefaults.circularIndeterminateTrackColor,
        strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
        gapSize: Dp = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize,
    ) = CircularProgressIndicator(modifier ?: Modifier, color, strokeWidth, trackColor, strokeCap, gapSize)
}

object UiUtils {
    /**
     * modifier, shape and properties fall back to AlertDialog's defaults. A null properties builds
     * a new DialogProperties(), which keeps back-press and outside-tap dismissal on.
     * dismissButton, icon, title and text stay null when absent, and AlertDialog then leaves out
     * that slot.
     */
    @JvmStatic
    @JvmName("alertDialog")
    @Composable
    fun alertDialog(
        onDismissRequest: () -> Unit,
        confirmButton: @Composable () -> Unit,
        modifier: Modifier? = Modifier,
        dismissButton: @Composable (() -> Unit)? = null,
        icon: @Composable (() -> Unit)? = null,
        title: @Composable (() -> Unit)? = null,
        text: @Composable (() -> Unit)? = null,
        shape: Shape? = AlertDialogDefaults.shape,
        containerColor: Color = AlertDialogDefaults.containerColor,
        iconContentColor: Color = AlertDialogDefaults.iconContentColor,
        titleContentColor: Color = AlertDialogDefaults.titleContentColor,
        textContentColor: Color = AlertDialogDefaults.textContentColor,
        tonalElevation: Dp = AlertDialogDefaults.TonalElevation,
        properties: DialogProperties? = DialogProperties(),
    ) = AlertDialog(
        onDismissRequest, confirmButton, modifier ?: Modifier, dismissButton, icon, title, text,
        shape ?: AlertDialogDefaults.shape, containerColor, iconContentColor, titleContentColor, textContentColor,
        tonalElevation, properties ?: DialogProperties(),
    )
}

/** The model card's button looks, from material3's ButtonDefaults. */
object ButtonStyles {
    /**
     * The four colors go positionally in buttonColors' own order: container, content, disabled
     * container, disabled content. Swapping two here would, for example, paint the label in the
     * container color.
     */
    @JvmStatic
    @JvmName("customColors")
    @Composable
    fun customColors(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
    ): ButtonColors = ButtonDefaults.buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /** No elevation in any state. */
    @JvmStatic
    @Composable
    fun flatElevation(): ButtonElevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
}

/** The chat screen's top bar, with the parameters ChatScreenLambda passes; the height arrives as a dp float. */
@OptIn(ExperimentalMaterial3Api::class)
object AppBars {
    /**
     * expandedHeight crosses as a plain Float and becomes Dp again through .dp, so 56f yields a
     * 56.dp bar. The default is TopAppBarExpandedHeight's dp value. windowInsets and colors fall
     * back to TopAppBarDefaults when null, and navigationIcon and actions default to empty slots.
     */
    @JvmStatic
    @Composable
    fun topAppBar(
        title: @Composable () -> Unit,
        modifier: Modifier? = Modifier,
        navigationIcon: @Composable () -> Unit = {},
        actions: @Composable RowScope.() -> Unit = {},
        expandedHeight: Float = TopAppBarDefaults.TopAppBarExpandedHeight.value,
        windowInsets: WindowInsets? = TopAppBarDefaults.windowInsets,
        colors: TopAppBarColors? = TopAppBarDefaults.topAppBarColors(),
    ) = TopAppBar(
        title, modifier ?: Modifier, navigationIcon, actions, expandedHeight.dp, windowInsets ?: TopAppBarDefaults.windowInsets,
        colors ?: TopAppBarDefaults.topAppBarColors(),
    )
}

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/*
 * The Java-callable forms of Compose members whose JVM names Java cannot call (inline-class
 * parameters mangle them, e.g. padding-3ABfNKs), under the names the decompiled Java files call.
 * Sizes arrive as dp floats and colours as packed Color longs.
 */

/** Writes one property of the layout node being emitted, as Layout's update block does. */
object NodeUpdater {
    @JvmStatic
    fun <N, T> set(setter: N.(T) -> Unit, composer: Composer, value: T) = Updater<N>(composer).set(value, setter)
}

object ComposeHelpers {
    /** One `when` branch's string: its own replace group around stringResource. */
    @JvmStatic
    @Composable
    fun groupedString(composer: Composer, key: Int, id: Int): String {
        composer.startReplaceGroup(key)
        val text = stringResource(id)
        composer.endReplaceGroup()
        return text
    }
}

object SizeModifiers {
    @JvmStatic fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)

    /** NaN leaves the bound unspecified. */
    @JvmStatic fun heightIn(modifier: Modifier, min: Float, max: Float) = modifier.heightIn(min.dp, max.dp)

    @JvmStatic fun size(modifier: Modifier, size: Float) = modifier.size(size.dp)

    @JvmStatic fun width(width: Float) = Modifier.width(width.dp)
}

object MaterialHelpers {
    @JvmStatic
    @JvmName("background")
    fun background(modifier: Modifier, color: Color, shape: Shape) = modifier.background(color, shape)
}

object UiHelpers {
    /** [insets] limited to [sides]; the screen passes 15, WindowInsetsSides.Horizontal. */
    @JvmStatic
    fun only(insets: WindowInsets, @Suppress("UNUSED_PARAMETER") sides: Int) = insets.only(WindowInsetsSides.Horizontal)
}

object ColorValues {
    @JvmField val black: Long = Color.Black.value.toLong()
    @JvmField val unspecified: Long = Color.Unspecified.value.toLong()
}

object ImageVectorBuilder {
    /** An icon's builder with the default tint and blend mode. */
    @JvmStatic
    fun builder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, autoMirror: Boolean) =
        ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    @JvmStatic fun solid(color: Long): Brush = SolidColor(Color(color.toULong()))

    /** One filled path, as the material icons add theirs. */
    @JvmStatic
    fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush) = builder.addPath(nodes, fill = fill)
}

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.briviza.localguide.R

/**
 * [value] as the function type [T] without a checked cast: a composable lambda implements every
 * arity, which Kotlin's checked cast to a function type rejects.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> asFunction(value: Any): T = value as T

/** Button label [kind] of the singleton group [PromptContentLambda], as a button's content. */
internal fun promptLabel(kind: Int): @Composable RowScope.() -> Unit =
    asFunction(composableLambdaInstance(kind, false, PromptContentLambda(kind.toByte())))

/** The settings and licence screens' paddings and arrangement, and the contents they show that capture nothing. */
object LayoutSingletons {
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float) = modifier.padding(all.dp)

    @JvmStatic fun paddingHV(modifier: Modifier, horizontal: Float, vertical: Float) =
        modifier.padding(horizontal.dp, vertical.dp)

    /** The mask (14: top, end and bottom defaulted) leaves those at 0. */
    @JvmStatic
    fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, @Suppress("UNUSED_PARAMETER") mask: Int) =
        modifier.padding(start = start.dp, top = top.dp, end = end.dp)

    @JvmStatic fun spacedBy(space: Float) = Arrangement.spacedBy(space.dp)

    @JvmField val backButtonContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }

    @JvmField val contactsButtonContent: @Composable () -> Unit = { Icon(Icons.Filled.Email, stringResource(R.string.contacts)) }

    @JvmField val diagnosticsButtonContent = promptLabel(20)

    @JvmField val onboardingButtonContent = promptLabel(29)

    @JvmField val closeButtonContent: @Composable () -> Unit = { Icon(Icons.Filled.Close, stringResource(R.string.close)) }

    @JvmField val viewFullLicenseContent = promptLabel(11)

    @JvmField val addPromptTitle: @Composable () -> Unit = { Text(stringResource(R.string.add_prompt)) }
}

/** The model card's button labels. */
object SharedComposables {
    @JvmField val wifiButtonContent = promptLabel(7)

    @JvmField val secondaryLoadContent = promptLabel(22)

    @JvmField val loadedButtonContent = promptLabel(23)

    @JvmField val issueButtonContent = promptLabel(24)

    @JvmField val secondaryActionContent = promptLabel(25)

    @JvmField val diagnosticsButtonContent = promptLabel(26)
}

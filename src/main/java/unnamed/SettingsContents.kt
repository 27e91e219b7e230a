package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.briviza.localguide.R

/*
 * The contents of the settings cards and of the quick-prompt dialog, as the Java sections hold
 * them: each class is the composable lambda Card or AlertDialog calls, with the values captured.
 */

/**
 * Compose compiles `@Composable S.() -> Unit` to (S, Composer, Int) -> Unit, the type Java calls.
 * Java holds each content in a remembered lambda, which marks the slot after the parameters
 * (bits 4-6, or 1-3 without a scope) as its own, unchanged; the content is a composable lambda
 * too, new whenever its values are, so those bits are cleared for it to compare itself.
 */
internal fun <S> scoped(block: @Composable S.() -> Unit): (S, Composer, Int) -> Unit {
    val content: (S, Composer, Int) -> Unit = asFunction(block)
    return { scope, composer, changed -> content(scope, composer, changed and 0b1110000.inv()) }
}

internal fun plain(block: @Composable () -> Unit): (Composer, Int) -> Unit {
    val content: (Composer, Int) -> Unit = asFunction(block)
    return { composer, changed -> content(composer, changed and 0b1110.inv()) }
}

private val deletePromptLabel = promptLabel(0)
private val cancelLabel = promptLabel(1)
private val addPromptLabel = promptLabel(27)

/** Language (a list that opens in place), high contrast, layout density, reply length, auto-scroll. */
class LanguageSectionContent(
    selectedCode: String?,
    expanded: MutableState<Boolean>,
    selectedLabel: String,
    languages: List<Pair<String?, String>>,
    onLanguageChange: (String?) -> Unit,
    context: Context,
    highContrast: Boolean,
    onHighContrastToggle: (Boolean) -> Unit,
    density: LayoutDensity,
    onDensityChange: (LayoutDensity) -> Unit,
    responseLength: ResponseLength,
    onResponseLengthChange: (ResponseLength) -> Unit,
    autoScroll: Boolean,
    onAutoScrollToggle: (Boolean) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit by scoped({
    // MainActivity applies the locale it reads from locale_cache when it is created, so the
    // activity is created again once the new language is written there.
    DisposableEffect(context) {
        val cache = context.getSharedPreferences(AppPreferences.LOCALE_CACHE_NAME, Context.MODE_PRIVATE)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == AppPreferences.LOCALE_CACHE_KEY) (context as? Activity)?.recreate()
        }
        cache.registerOnSharedPreferenceChangeListener(listener)
        onDispose { cache.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SettingTitle(R.string.language, Modifier.weight(1f))
            TextButton(onClick = { expanded.value = !expanded.value }) { Text(selectedLabel) }
        }
        if (expanded.value) {
            languages.forEach { (code, label) ->
                FilterChip(
                    selected = code == selectedCode,
                    onClick = {
                        expanded.value = false
                        if (code != selectedCode) onLanguageChange(code)
                    },
                    label = { Text(label) },
                )
            }
        }
        SettingToggle(R.string.high_contrast, highContrast, onHighContrastToggle)
        Choices(
            R.string.layout_density,
            listOf(
                LayoutDensity.COMPACT to R.string.density_compact,
                LayoutDensity.COMFORTABLE to R.string.density_comfortable,
                LayoutDensity.SPACIOUS to R.string.density_spacious,
            ),
            density,
            onDensityChange,
        )
        Choices(
            R.string.response_length,
            listOf(
                ResponseLength.SHORT to R.string.response_short,
                ResponseLength.STANDARD to R.string.response_standard,
                ResponseLength.LONG to R.string.response_long,
            ),
            responseLength,
            onResponseLengthChange,
        )
        SettingToggle(R.string.auto_scroll, autoScroll, onAutoScrollToggle)
    }
})

/** Font size and theme. */
class CardContentLambda(
    fontSize: FontSize,
    onFontSize: (FontSize) -> Unit,
    themeMode: ThemeMode,
    onThemeMode: (ThemeMode) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (ColumnScope, Composer, Int) -> Unit by scoped({
    Column(Modifier.padding(16.dp)) {
        Choices(
            R.string.font_size,
            listOf(FontSize.SMALL to R.string.font_small, FontSize.NORMAL to R.string.font_normal, FontSize.LARGE to R.string.font_large),
            fontSize,
            onFontSize,
        )
        Choices(
            R.string.theme_mode,
            listOf(ThemeMode.SYSTEM to R.string.theme_system, ThemeMode.LIGHT to R.string.theme_light, ThemeMode.DARK to R.string.theme_dark),
            themeMode,
            onThemeMode,
        )
    }
})

/** The device tier, in its colour, and what it was chosen from. */
class DeviceTierContent(label: String, color: Long, info: DeviceTierInfo) :
    (ColumnScope, Composer, Int) -> Unit by scoped({
        Column(Modifier.padding(16.dp)) {
            SettingTitle(R.string.device_tier)
            Text(label, color = Color(color.toULong()), fontWeight = FontWeight.Bold)
            SettingsSections.InfoRow(stringResource(R.string.device_memory), "${info.totalMemMb} MB", 0L, currentComposer, 0, 4)
            SettingsSections.InfoRow(stringResource(R.string.device_processors), "${info.availableProcessors}", 0L, currentComposer, 0, 4)
            SettingsSections.InfoRow(stringResource(R.string.device_max_frequency), "%.1f GHz".format(info.maxFreqGhz), 0L, currentComposer, 0, 4)
        }
    })

/** Lite and eco mode, and the inference settings they and the device give. */
class InferenceContent(
    deviceInfo: DeviceTierInfo?,
    config: InferenceConfig?,
    liteMode: Boolean,
    ecoMode: Boolean,
    onLiteModeToggle: (Boolean) -> Unit,
    onEcoModeToggle: (Boolean) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit by scoped({
    Column(Modifier.padding(16.dp)) {
        SettingTitle(R.string.inference)
        SettingToggle(R.string.lite_mode, liteMode, onLiteModeToggle)
        SettingToggle(R.string.eco_mode, ecoMode, onEcoModeToggle)
        if (config != null) {
            SettingsSections.InfoRow(stringResource(R.string.context_size), "${config.maxContextTokens}", 0L, currentComposer, 0, 4)
            SettingsSections.InfoRow(stringResource(R.string.max_response_tokens), "${config.maxGenTokens}", 0L, currentComposer, 0, 4)
            val cores = deviceInfo?.let { " / ${it.availableProcessors}" } ?: ""
            SettingsSections.InfoRow(stringResource(R.string.threads), "${config.threadCount}$cores", 0L, currentComposer, 0, 4)
        }
    }
})

/** The quick prompts, each with its delete button, and the button that opens the add dialog. */
class PromptsCardContent(
    prompts: Set<String>,
    expanded: MutableState<Boolean>,
    onRemovePrompt: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (ColumnScope, Composer, Int) -> Unit by scoped({
    Column(Modifier.padding(16.dp)) {
        SettingTitle(R.string.quick_prompts)
        prompts.forEach { prompt ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(prompt, Modifier.weight(1f))
                TextButton(onClick = { onRemovePrompt(prompt) }, content = deletePromptLabel)
            }
        }
        OutlinedButton(onClick = { expanded.value = true }, content = addPromptLabel)
    }
})

/** The add dialog's dismiss button (kind 7, on the dialog's open state) or text field (8, on the draft). */
class StateContentLambda(state: MutableState<*>, kind: Byte) : (Composer, Int) -> Unit by plain({
    @Suppress("UNCHECKED_CAST")
    if (kind.toInt() == 7) {
        TextButton(onClick = { (state as MutableState<Boolean>).value = false }, content = cancelLabel)
    } else {
        val draft = state as MutableState<String>
        OutlinedTextField(value = draft.value, onValueChange = { draft.value = it }, singleLine = true)
    }
})

/** The add dialog's confirm button: the draft is offered to [onAddPrompt], cleared and the dialog closed. */
class PromptsLambda(
    onAddPrompt: (String) -> Unit,
    newPrompt: MutableState<String>,
    expanded: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (Composer, Int) -> Unit by plain({
    TextButton(
        onClick = {
            onAddPrompt(newPrompt.value)
            newPrompt.value = ""
            expanded.value = false
        },
        content = addPromptLabel,
    )
})

/** The model card's load button label: unload when the model is loaded. */
class LoadButtonContent(isLoaded: Boolean) : (RowScope, Composer, Int) -> Unit by scoped({
    ButtonLabel(stringResource(if (isLoaded) R.string.unload_model else R.string.load_model))
})

/** The model card's download button label: its size, or cancel while the direct download runs. */
class DownloadButtonContent(directDownloading: Boolean, bytes: Long, @Suppress("UNUSED_PARAMETER") kind: Byte) :
    (RowScope, Composer, Int) -> Unit by scoped({
        ButtonLabel(
            if (directDownloading) stringResource(R.string.direct_download_cancel)
            else stringResource(R.string.direct_download_start, SettingsFormatting.formatSize(bytes)),
        )
    })

/** The model card's texts that depend on the download. */
object SettingsFormatting {
    @JvmStatic
    @Composable
    fun formatSize(bytes: Long): String = Formatter.formatShortFileSize(LocalContext.current, bytes)

    /** Why the download is in trouble and what the user can do. */
    @JvmStatic
    @Composable
    fun issueMessage(issue: DownloadIssue, bytes: Long): String = when (issue) {
        DownloadIssue.OTHER -> stringResource(R.string.download_issue_other)
        DownloadIssue.NOT_FROM_PLAY -> stringResource(R.string.download_issue_not_from_play, formatSize(bytes))
        DownloadIssue.DIRECT_STOPPED -> stringResource(R.string.download_issue_direct_stopped)
        DownloadIssue.DIRECT_NOT_OFFICIAL -> stringResource(R.string.download_issue_direct_not_official)
        DownloadIssue.DIRECT_DOWNLOADER_OFF -> stringResource(R.string.download_issue_direct_downloader_off)
        DownloadIssue.DIRECT_NO_SPACE -> stringResource(R.string.download_issue_direct_no_space, formatSize(bytes))
        DownloadIssue.DIRECT_SERVER -> stringResource(R.string.download_issue_direct_server)
    }

    /** The status message, kept for the composition until the status gives another. */
    @JvmStatic
    @Composable
    fun rememberText(text: String): String = remember(text) { text }
}

@Composable
private fun ButtonLabel(text: String) =
    Text(text, Modifier.padding(vertical = 4.dp), textAlign = TextAlign.Center)

@Composable
private fun SettingTitle(title: Int, modifier: Modifier = Modifier) =
    Text(stringResource(title), modifier, style = MaterialTheme.typography.titleMedium)

/** A switch row; tapping anywhere on it toggles. */
@Composable
private fun SettingToggle(title: Int, checked: Boolean, onToggle: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth()
            .clickable(onClick = StatusBarAppearance(onToggle, checked))
            .semantics { toggleableState = ToggleableState(checked) }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(title), Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** One choice among [options] (value to label), shown as chips. */
@Composable
private fun <T> Choices(title: Int, options: List<Pair<T, Int>>, selected: T, onSelect: (T) -> Unit) {
    SettingTitle(title, Modifier.padding(top = 8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (value, label) ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(stringResource(label)) })
        }
    }
}
